/*
 * Checks parsing and running end to end: each program text is parsed into an Executor, run on a
 * Turtle whose panel draws into an off-screen image and whose ask gives a fixed answer, and the
 * turtle's recorded segments are compared with expected ones. A segment is an int array of start
 * x, start y, end x and end y, and in these tests the turtle starts at 400,400, the middle of the
 * 800 by 800 area.
 */
package parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import exec.Executor;

import graphic.Turtle;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/**
 * Runs programs the way the Executa button does: TartaParser, then Executor on a Turtle, then
 * the segments the turtle records. The panel draws into an image, since tests have no screen.
 */
class TartaParserTest {

    private static Executor compila(String programa) {
        // Returns null when the text does not parse, as programaInvalidoDaNull relies on.
        return new TartaParser(new ByteArrayInputStream(programa.getBytes())).parse();
    }

    private static Vector executa(String programa, int resposta) {
        BufferedImage imagem = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
        // A JPanel that is never shown returns null from getGraphics, so the override hands the
        // turtle the image's graphics instead.
        JPanel painel = new JPanel() {
            @Override
            public Graphics getGraphics() {
                return imagem.getGraphics();
            }
        };
        // Overriding ask makes every pergunta read the fixed resposta, so no user input is needed.
        Turtle tartaruga = new Turtle(null, painel, 800, 800) {
            @Override
            public int ask() {
                return resposta;
            }
        };
        Executor ex = compila(programa);
        // The program text is the failure message, so a parse failure names the program that
        // caused it.
        assertNotNull(ex, programa);
        ex.setTurtle(tartaruga);
        ex.executa();
        return tartaruga.getCommands();
    }

    private static void segmentos(Vector comandos, int[]... esperados) {
        // The count is checked first, so a missing segment fails here with a clear message instead
        // of throwing from elementAt.
        assertEquals(esperados.length, comandos.size());
        for (int i = 0; i < esperados.length; i++)
            assertArrayEquals(esperados[i], (int[]) comandos.elementAt(i), "segmento " + i);
    }

    @Test
    void executaDesenhaUmQuadradoAPartirDoCentro() {
        segmentos(executa("repete 4 [ frente 100 dir 90 ]", 0),
                new int[] {400, 400, 500, 400},
                new int[] {500, 400, 500, 500},
                new int[] {500, 500, 400, 500},
                new int[] {400, 500, 400, 400});
    }

    @Test
    void canetaTrasEsqECasa() {
        // Pen up leaves a 10 step gap, esq 90 then tras 10 moves down from 420,400 to 420,410, and
        // casa draws back to 400,400 and restores the heading, since frente 5 goes right again.
        segmentos(executa("frente 10 sobe frente 10 desce esq 90 tras 10 casa frente 5", 0),
                new int[] {400, 400, 410, 400},
                new int[] {420, 400, 420, 410},
                new int[] {420, 410, 400, 400},
                new int[] {400, 400, 405, 400});
    }

    @Test
    void repeteAninhadoComContagemDeVariavel() {
        // n is 3, so each of the three outer passes draws n - 1 = 2 steps: six segments, the last
        // ending at 400,420 after two right turns point the turtle left.
        Vector comandos = executa("n = 1 + 2  repete n [ repete n - 1 [ frente 10 ] dir 90 ]", 0);
        assertEquals(6, comandos.size());
        assertArrayEquals(new int[] {410, 420, 400, 420}, (int[]) comandos.lastElement());
    }

    @Test
    void precedenciaEAssociatividade() {
        // Each result r moves the turtle r steps to the right, so it is the segment's length.
        Vector comandos = executa("frente 2 + 3 * 4  frente 20 - 5 - 3  frente 10 - 7 / 2 * 2"
                + "  frente (0 - 7) / 2  frente (0 - 7) % 3  frente 2 * (3 + 4)", 0);
        // 20 - 5 - 3 groups left to 12, 7 / 2 is 3 so 10 - 3 * 2 is 4, and -7 / 2 and -7 % 3
        // truncate toward zero to -3 and -1, which move the turtle left.
        int[] esperados = {14, 12, 4, -3, -1, 14};
        assertEquals(esperados.length, comandos.size());
        for (int i = 0; i < esperados.length; i++) {
            int[] s = (int[]) comandos.elementAt(i);
            assertEquals(esperados[i], s[2] - s[0], "expressao " + i);
        }
    }

    @Test
    void perguntaGuardaNaPropriaVariavel() {
        // With ask answering 50, lado becomes 50, while x keeps its own value 5 for the second
        // segment.
        segmentos(executa("pergunta lado  x = 5  frente lado  dir 90  frente x", 50),
                new int[] {400, 400, 450, 400},
                new int[] {450, 400, 450, 405});
    }

    @Test
    void programaInvalidoDaNull() {
        // A missing argument, an unclosed bracket, an unknown character and a keyword used as an
        // assignment target each make parse return null.
        assertNull(compila("frente"));
        assertNull(compila("repete 2 [ frente 10"));
        assertNull(compila("frente 10 #"));
        assertNull(compila("frente = 3"));
    }
}
