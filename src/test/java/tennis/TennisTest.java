/*
 * JUnit 5 tests that drive a JavaFX tennis game through its pane's own methods and through
 * synthetic input events. The toolkit starts once; before each test a new Stage is built by
 * Tennis.start on the FX application thread, and the scene root is kept as the pane under test.
 * Every read or change of scene state goes through fx, which queues the step on that thread and
 * blocks the test thread until it finishes. Tests pause the pane and step moveBall themselves, or
 * fire key and mouse events, then check positions, score texts, rate and racket X.
 */
package tennis;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TennisTest {
    Stage stage;
    TennisPane pane;

    @BeforeAll
    static void startToolkit() {
        // Platform.startup throws if the toolkit is already running, so it belongs in a
        // once-per-class static hook rather than per test.
        Platform.startup(() -> {});
    }

    // Runs a step on the FX application thread and waits for it
    static <T> T fx(Callable<T> step) throws Exception {
        FutureTask<T> task = new FutureTask<>(step);
        Platform.runLater(task);
        // An assertion failing inside the step is wrapped in an ExecutionException by the task, so
        // it still fails the test; a step taking over 10 seconds fails with a TimeoutException.
        return task.get(10, TimeUnit.SECONDS);
    }

    @BeforeEach
    void startGame() throws Exception {
        // Each call replaces both stage and pane, so tests can call this again to start a fresh
        // game mid-test.
        pane = fx(() -> {
            stage = new Stage();
            new Tennis().start(stage);
            return (TennisPane) stage.getScene().getRoot();
        });
    }

    Circle ball() {
        // The first Circle child is taken as the ball; get(0) throws if the pane has none.
        return (Circle) pane.getChildren().filtered(n -> n instanceof Circle).get(0);
    }

    void key(KeyCode code) throws Exception {
        fx(() -> { Event.fireEvent(pane, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, false, false, false)); return null; });
    }

    double[] mouse(EventType<MouseEvent> type) throws Exception {
        return fx(() -> {
            // The event carries primaryButtonDown set to true, and the ball position is read in
            // the same FX step, right after the event is handled.
            Event.fireEvent(pane, new MouseEvent(type, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
            return new double[] {ball().getCenterX(), ball().getCenterY()};
        });
    }

    @Test
    void startShowsCourt() throws Exception {
        fx(() -> {
            assertEquals("Tennis", stage.getTitle());
            assertEquals(800, stage.getScene().getWidth());
            assertEquals(600, stage.getScene().getHeight());
            assertEquals(365, pane.racket.getX());
            assertEquals(579, pane.racket.getY());
            assertSame(pane, stage.getScene().getFocusOwner());
            assertEquals("Computer = 0", pane.txtComputer.getText());
            assertEquals("Human = 0", pane.txtHuman.getText());
            return null;
        });
    }

    @Test
    void ballBouncesOffWallsAndBottomScoresForComputer() throws Exception {
        List<String> bounces = fx(() -> {
            pane.pause();
            List<String> seen = new ArrayList<>();
            // dx and dy start at 1, the expected first direction; a later step whose sign differs
            // marks a bounce.
            double x = ball().getCenterX(), y = ball().getCenterY(), dx = 1, dy = 1;
            while (seen.size() < 4) {
                pane.moveBall();
                double nx = ball().getCenterX() - x, ny = ball().getCenterY() - y;
                assertEquals(1, Math.abs(nx));
                assertEquals(1, Math.abs(ny));
                x += nx;
                y += ny;
                // A step turning negative after a positive one means the right wall was hit, and
                // the X where it turned is logged.
                if (nx != dx) seen.add((nx < 0 ? "right " : "left ") + x);
                if (ny != dy) seen.add((ny < 0 ? "bottom " : "top ") + y + " " + pane.txtComputer.getText());
                dx = nx;
                dy = ny;
            }
            return seen;
        });
        // The expected order is bottom at 590 (computer scores once), right wall at 790, top at 10
        // with the score unchanged, then left wall at 10.
        assertEquals(List.of("bottom 590.0 Computer= 1", "right 790.0", "top 10.0 Computer= 1", "left 10.0"), bounces);
    }

    // The ball flies on the diagonal x = y, so it comes down at x = 570 onto a racket at 579
    double[] hit(double racketX) throws Exception {
        return fx(() -> {
            pane.pause();
            pane.racket.setX(racketX);
            while (pane.scoreHuman == 0) pane.moveBall();
            double x = ball().getCenterX(), y = ball().getCenterY();
            // Twenty more steps after the human point give a displacement of 20 px per axis, whose
            // signs show the direction of the return.
            for (int i = 0; i < 20; i++) pane.moveBall();
            assertEquals("Human= 1", pane.txtHuman.getText());
            assertEquals("Computer = 0", pane.txtComputer.getText()); // hit on the first fall
            return new double[] {ball().getCenterX() - x, ball().getCenterY() - y};
        });
    }

    @Test
    void racketSendsBallBackAndScoresForHumanOnce() throws Exception {
        // With the ball landing at x = 570, racket X 530 and 540 put that point on opposite sides
        // of the racket's middle, giving opposite horizontal returns.
        assertArrayEquals(new double[] {-20, -20}, hit(530)); // right half
        startGame();
        assertArrayEquals(new double[] {20, -20}, hit(540)); // left half
        startGame();
        assertArrayEquals(new double[] {-20, -20}, hit(495)); // ball overlaps the right end by 5 px
        startGame();
        // Fifty steps with the racket pressed against the ball must still score only one point.
        assertEquals(1, (int) fx(() -> { // racket pushed into the side of a falling ball
            pane.pause();
            while (ball().getCenterY() < 575) pane.moveBall();
            pane.racket.setX(580);
            for (int i = 0; i < 50; i++) pane.moveBall();
            return pane.scoreHuman;
        }));
    }

    @Test
    void mouseButtonFreezesBall() throws Exception {
        double[] pressed = mouse(MouseEvent.MOUSE_PRESSED);
        Thread.sleep(200);
        // Equal positions at press and release show the ball stood still while the button was
        // held.
        assertArrayEquals(pressed, mouse(MouseEvent.MOUSE_RELEASED));
        Thread.sleep(200);
        // After release the ball's Y must change again within 200 ms.
        assertFalse(pressed[1] == fx(() -> ball().getCenterY()));
    }

    @Test
    void upAndDownChangeSpeed() throws Exception {
        key(KeyCode.UP);
        // Each UP adds 0.5 to the rate and each DOWN removes 0.5.
        assertEquals(1.5, pane.rateProperty().get(), 1e-9);
        key(KeyCode.DOWN);
        assertEquals(1.0, pane.rateProperty().get(), 1e-9);
        fx(() -> { pane.rateProperty().set(0); return null; });
        // At rate 0, DOWN leaves the rate at 0 rather than making it negative.
        key(KeyCode.DOWN);
        assertEquals(0, pane.rateProperty().get());
    }

    @Test
    void leftAndRightMoveRacket() throws Exception {
        key(KeyCode.LEFT);
        // LEFT and RIGHT move the racket 5 px per press from 365, and other keys such as A leave
        // it in place.
        assertEquals(360, pane.racket.getX());
        key(KeyCode.RIGHT);
        key(KeyCode.RIGHT);
        assertEquals(370, pane.racket.getX());
        key(KeyCode.A);
        assertEquals(370, pane.racket.getX());
    }
}
