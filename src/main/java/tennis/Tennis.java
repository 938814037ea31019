package tennis;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.stage.Stage;

public class Tennis extends Application {
    @Override // Override the start method in the Application class
    public void start(Stage primaryStage) {
    // Create a pane and set its properties
        TennisPane tennisPane = new TennisPane();
        
        // Holding a mouse button down freezes the ball, and releasing it resumes play.
        tennisPane.setOnMousePressed(e -> tennisPane.pause());
        tennisPane.setOnMouseReleased(e -> tennisPane.play());
        
        //Increase or decrease playing speed, or move the racket
        tennisPane.setOnKeyPressed(e -> {
            if (e.getCode() == KeyCode.UP) {
                tennisPane.increaseSpeed();
            } else if (e.getCode() == KeyCode.DOWN) {
                tennisPane.decreaseSpeed();
            }else  if (e.getCode() == KeyCode.LEFT) {
                tennisPane.moveRacketLeft();
            }else if (e.getCode() == KeyCode.RIGHT) {
                tennisPane.moveRacketRight();
            }
        });

        // Create a scene and place it in the stage
        Scene scene = new Scene(tennisPane, 800, 600);
        // The pane is not laid out yet, so use the scene size
        tennisPane.racket.setX(scene.getWidth()/2 - tennisPane.racket.getWidth()/2);
        // The racket sits one pixel above the bottom of the 600-pixel scene, e.g. y = 600 - 20 - 1
        // = 579.
        tennisPane.racket.setY(scene.getHeight() -  tennisPane.racket.getHeight() - 1);
        
        primaryStage.setTitle("Tennis"); // Set the stage title
        primaryStage.setScene(scene); // Place the scene in the stage
        primaryStage.show(); // Display the stage
        // Key presses reach only the focused node, so without focus the speed and racket keys
        // would do nothing.
        tennisPane.requestFocus();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        launch(args);
    }
    
}
