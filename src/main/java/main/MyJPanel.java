/*
 * After its normal painting, this panel redraws every segment in the vector it was given, each an
 * int[4] of start x, start y, end x and end y; any failure silently stops the loop.
 */
package main;

import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;

class MyJPanel extends JPanel {
        private Vector drawCommands = new Vector();

        public void setDrawCommands(Vector v) {

            drawCommands = v;
        }

        public void paint(Graphics g) {
            super.paint(g);

            int[] params;
            try {
                for (int i = 0; i < drawCommands.size(); i++) {
                    params = (int[]) drawCommands.elementAt(i);
                    g.drawLine(params[0], params[1], params[2], params[3]);

                }
            } catch (Exception e) {

            }
        }
    }
