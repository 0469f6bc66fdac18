/*
 * Starts the program: creates the frame, builds its components, maximizes it and shows it, and
 * exits the process on close.
 */
package main;

import javax.swing.JFrame;

public class Main {
    public static void main(String[] args) {
        TartaFrame icc2012 = new TartaFrame("Aula Inaugural -- ICC Ambiental 2012");
        icc2012.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        icc2012.initComponents();
        icc2012.setExtendedState(JFrame.MAXIMIZED_BOTH);
        icc2012.setVisible(true);
    }
}
