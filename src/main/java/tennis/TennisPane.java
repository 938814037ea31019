/*
 * Runs a bouncing-ball game in which a 10 ms timeline keyframe calls moveBall on every tick. Each
 * tick moves the ball one pixel per axis, reflects it off the racket or the pane edges, and
 * updates the two score texts. The speed and pause controls act on the timeline's rate and state,
 * and the racket moves sideways in 5-pixel steps.
 */
package tennis;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.property.DoubleProperty;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.util.Duration;

public class TennisPane extends Pane{
    
    Integer scoreComputer = 0;
    Text txtComputer = new Text(4, 20, "Computer = " + scoreComputer);
    
    Integer scoreHuman = 0;
    Text txtHuman = new Text(4, 45, "Human = " + scoreHuman);
    
    public final double radius = 10;
    /**
     * The ball's position lives in these fields and is copied to the circle each tick, while dx
     * and dy are the pixel steps per tick.
     */
    private double x = radius, y = radius;
    private double dx = 1, dy = 1;
    private Circle ball = new Circle(x, y, radius);
    private Timeline animation;
    
    public final double width = 70;
    public final double height = 20;
    Rectangle racket = new Rectangle(width, height);

    public TennisPane() {
        ball.setFill(Color.RED); // Set ball color
        racket.setFill(Color.CADETBLUE);
        getChildren().add(ball); // Place a ball into this pane
        getChildren().add(racket); 
        getChildren().add(txtComputer);
        getChildren().add(txtHuman);
        
        // Create an animation for moving the ball
        animation = new Timeline(
        new KeyFrame(Duration.millis(10), e -> moveBall()));
        animation.setCycleCount(Timeline.INDEFINITE);
        animation.play(); // Start animation
    }
    
    public void play() {
        animation.play();
    }

    public void pause() {
        animation.pause();
    }
    
    public void increaseSpeed() {
            animation.setRate(animation.getRate() * 1.5);
        }

    public void decreaseSpeed() {
        // Dividing by 1.5 undoes one increase, so a rate of 2.25 becomes 1.5 and then 1.0;
        // repeated presses approach zero.
        animation.setRate(animation.getRate() > 0 ? animation.getRate() / 1.5 : 0);
    }
    
    public DoubleProperty rateProperty() {
        return animation.rateProperty();
    }

    protected void moveBall() {
        //Paddle hit
        if (racket.intersects(x - radius, y - radius, 2 * radius, 2 * radius) && racket.getY() > y && dy > 0) {
            // A center at or right of the racket's midpoint also reverses the horizontal
            // direction, while a left-half hit only bounces upward.
            if (racket.getX() + racket.getWidth() / 2 <= x) { //right half
                dx *= -1;
                dy *= -1;
            } else { //left half
                dy *= -1;
            }
            
            txtHuman.setText("Human= " + (++scoreHuman));
        } else {
            // Check boundaries
            if (x < radius || x > getWidth() - radius) {
                dx *= -1; // Change ball move direction
            }
            if (y < radius || y > getHeight() - radius) {
                dy *= -1; // Change ball move direction
                // A top bounce happens with y below the radius of 10, so only bottom bounces pass
                // this test and score.
                if (y > 20) //only the bottom edge scores
                    txtComputer.setText("Computer= " + (++scoreComputer));
            }
        }
        // Adjust ball position
        x += dx;
        y += dy;
        ball.setCenterX(x);
        ball.setCenterY(y);
    }
    
    void moveRacketLeft() {
            racket.setX(racket.getX() - 5);
    }

    void moveRacketRight() {
        racket.setX(racket.getX() + 5);
    }
}
