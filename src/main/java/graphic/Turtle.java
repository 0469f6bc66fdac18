/*
 * Moves a pen over an area from a start point at its centre. While the pen is down, each segment
 * is drawn straight onto the child component's Graphics and recorded in commands as an int[4] of
 * start and end coordinates, so a panel can redraw the lines later. The heading is kept in whole
 * degrees from 0 to 359.
 */
package graphic;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Turtle extends JPanel {

    Component filho;
    Graphics g = null;
    boolean traca = true;
    int w, h;
    int x = 0, y = 0;
    int angulo = 0;
    Component pai = null;
    Vector commands = new Vector();
    int[] parameters = new int[4];

    public Turtle(Component pai, Component filho, int wi, int he) {
        this.filho = filho;
        w = wi;
        h = he;

        x = w / 2;
        y = h / 2;
        this.pai = pai;
    }

    private void setParameters(int startX, int startY, int endX, int endY){
        parameters[0] = startX;
        parameters[1] = startY;
        parameters[2] = endX;
        parameters[3] = endY;
    }
    
    public void up() {
        traca = false;
    }

    public void down() {
        traca = true;
    }

    /**
     * Steps r units along the heading, truncating each component toward zero. Since y grows
     * downward, heading 90 with r = 10 gives dx = 0 and dy = 10, straight down.
     */
    public void move(int r) {
        double f  = toRad(angulo);
        int dx = (int) (r*Math.cos(f));
        int dy = (int) (r*Math.sin(f));

        int oldX = x;
        int oldY = y;
        
        x+=dx;
        y+=dy;

        if(traca) {
            // repinta o problema. Como desenhar nesse tal de filho?
            g = filho.getGraphics();
            g.drawLine(oldX,oldY, x,y);
            g.dispose();
            // Each segment needs a fresh array because commands keeps references; reusing one
            // array would make every entry the last line.
            parameters = new int[4];
            setParameters(oldX, oldY, x, y);
            commands.add(parameters);
           
        }
    }

    private double toRad(int angulo) {
        return angulo * Math.PI / 180.0;
    }
    
    public void go(int offsetX, int offsetY) {
        int oldX = x;
        int oldY = y;

        x = w/2 + offsetX;
        y = h/2 + offsetY;

        if (traca) {
            g = filho.getGraphics();
            g.drawLine(oldX,oldY, x,y);
            g.dispose();
            parameters = new int[4];
            setParameters(oldX, oldY, x, y);
            
            commands.add(parameters);
        }

    }
    
    public Vector getCommands(){
        return commands;
    }

    /**
     * Normalises into 0 to 359: 370 becomes 10, and -20 stays -20 after % and then becomes 340.
     */
    public void setAngle(int angle) {
        angle%=360;
        if (angle<0)
            angle+=360;
        angulo = angle;
    }

    public int getAngle() {
        return angulo;
    }

    /**
     * Repeats the prompt until the text parses as an int. Cancelling yields null, whose parse
     * failure is caught, so the dialog reopens.
     */
    public int ask() {
        int k = 0;
        boolean cont = true;
        do {
            String s = JOptionPane.showInputDialog(pai, "Digite o valor");
            // trata numero dando erro
            try {
                k = Integer.parseInt(s);
                cont = false;
                } catch (Exception e) {
                }
        } while(cont);
        return k;
    }

}
