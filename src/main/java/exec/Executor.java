/*
 * Records a turtle program as a flat int array and then interprets it against a Turtle. A parser
 * calls the add methods in program order, and each command becomes an opcode, some with one
 * operand slot. Every command that takes a value is followed by its expression in postfix form,
 * ended by the FIM_EXPR marker that fimExpre writes. executa walks the array, evaluates
 * expressions with execExpr and drives the turtle, so setTurtle must be called before executa runs
 * any command. Variables live in a 100-slot table shared by all commands and repeat bodies.
 */
package exec;

import graphic.Turtle;

public class Executor {
    private final int SOBE=1;
    private final int DESCE=2;
    private final int FRENTE=3;
    private final int TRAS=4;
    private final int DIR=5;
    private final int ESQ=6;
    private final int HOME=7;
    private final int ASK=8;
    private final int ATRIB = 9;
    private final int REPETE = 10; 
    
    private final int MAIS = 11;
    private final int MENOS = 12;
    private final int VEZES = 13;
    private final int DIV = 14;
    private final int MOD = 15;
    private final int NUMERO = 16;
    private final int VAR = 17;
    /**
     * Terminates each expression. Integer.MIN_VALUE matches no opcode, so executa skips it when a
     * repeat body starts on one.
     */
    private final int FIM_EXPR = Integer.MIN_VALUE;
    
    /**
     * Program code is filled from index 0; last is the next free slot and also the end bound that
     * executa() uses.
     */
    private int[] vector = new int[4096];
    private int last = 0;
    
    private Turtle tt;

    private int[] vars = new int[100];
    
    public void setTurtle(Turtle t) {
        tt = t;
    }
    
    public void addSobe() {
        vector[last++] = SOBE;
    }
    
    public void addDesce() {
        vector[last++] = DESCE;
    }
    
    public void addFrente() {
        vector[last++] = FRENTE;
    }
    
    
    public void fimExpre() {
        vector[last++] = FIM_EXPR;
    }
    
    public void addTras() {
        vector[last++] = TRAS;
    }
    
    public void addDir() {
        vector[last++] = DIR;
    }

    
    public void addEsq() {
        vector[last++] = ESQ;
    }

    
    public void addCasa() {
        vector[last++] = HOME;
    }
    
    public void addPergunta(int index) {
        vector[last++] = ASK;
        vector[last++] = index;
    }
    
    public void addAtrib(int index) {
        vector[last++] = ATRIB;
        vector[last++] = index;
    }
    
    /**
     * Writes REPETE and a zero placeholder for the end index, returning the opcode's position so
     * fimRepete can patch it once the count expression and body are emitted.
     */
    public int addRepete() {
        int k = last;
        vector[last++] = REPETE;
        vector[last++] = 0;
        return k;
    }

    /**
     * Stores the current end as the body's exclusive end. Example: addRepete at 0, count 2 in
     * slots 2-4 and FRENTE 10 in slots 5-8 give vector[1] = 9.
     */
    public void fimRepete(int start) {
        vector[start+1] = last;
    }
    
    
    public void addExprMult() {
        vector[last++] = VEZES;
    }

    public void addExprMod() {
        vector[last++] = MOD;
    }

    public void addExprMais() {
        vector[last++] = MAIS;
    }

    public void addExprMenos() {
        vector[last++] = MENOS;
    }

    public void addExprDiv() {
        vector[last++] = DIV;
    }
    
    public void addExprNumero(String image) {
        int k = Integer.parseInt(image);
        vector[last++] = NUMERO;
        vector[last++] = k;
    }

    public void addExprVar(int index) {
        vector[last++] = VAR;
        vector[last++] = index;
    }

    
    /**
     * Runs the instructions in [inic, fim). Cases that carry an expression advance k to its
     * FIM_EXPR marker, and the loop's k++ then steps past it onto the next opcode.
     */
    public void executa(int inic, int fim) {
        for (int k = inic; k < fim; k++) {
            int op = vector[k];
            switch (op) {
                case SOBE:
                    tt.up();
                    break;
                case DESCE:
                    tt.down();
                    break;
                case FRENTE: {
                    int r = execExpr(k+1);
                    tt.move(r);
                    while (vector[k] != FIM_EXPR)
                        k++;
                    break;
                }
                case TRAS: {
                    int r = execExpr(k+1);
                    tt.move(-r);
                    while (vector[k] != FIM_EXPR)
                        k++;
                    break;
                }
                case DIR: {
                    int r = execExpr(k+1);
                    while (vector[k] != FIM_EXPR)
                        k++;
                    tt.setAngle(tt.getAngle() + r);
                    break;
                }
                case ESQ: {
                    int r = execExpr(k+1);
                    while (vector[k] != FIM_EXPR)
                        k++;
                    tt.setAngle(tt.getAngle() - r);
                    break;
                }
                case HOME:
                    tt.go(0,0);
                    tt.setAngle(0);
                    break;
                case ASK: {
                    int r = tt.ask();
                    // The operand slot holds the variable index; k++ skips it so it is not read as
                    // an opcode.
                    vars[vector[k+1]] = r;
                    k++;
                    break;
                }
                case ATRIB: {
                    int r = execExpr(k+2);
                    vars[vector[k+1]] = r;
                    while (vector[k] != FIM_EXPR)
                        k++;
                    break;
                }
                case REPETE: {
                    int l = vector[k+1];
                    int r = execExpr(k+2);
                    while (vector[k] != FIM_EXPR)
                        k++;
                    // The body runs from the count's FIM_EXPR marker, which matches no case, up to
                    // l. With the example from fimRepete, r = 2 runs executa(4, 9) twice, and a
                    // count of zero or less skips the body.
                    while (r-- > 0) {
                        executa(k, l);
                    }
                    // Setting k to l - 1 lets the loop's k++ land on the first instruction after
                    // the body, so the outer pass does not run the body again.
                    k = l - 1;
                }
            }
        }
    }
    
    /**
     * Evaluates the postfix expression starting at p. Operands are pushed, and each operator
     * replaces the top two entries with its result, with the left operand below. Example: NUMERO
     * 7, NUMERO 2, MOD leaves 1. An empty expression returns 0, and division or modulo by zero
     * throws ArithmeticException.
     */
    private int execExpr(int p) {
        int[] pilha = new int[20];
        int tp = 0;
        while (vector[p] != FIM_EXPR) {
            switch(vector[p]) {
                case VAR:
                    p++;
                    pilha[tp++] = vars[vector[p++]];
                    break;
                case NUMERO:
                   p++;
                   pilha[tp++] = vector[p++];
                   break;
                case DIV: {
                    p++;
                    int r = pilha[tp-2] / pilha[tp-1];
                    pilha[tp-2] = r;
                    tp--;
                    break;
                }
                case VEZES: {
                    p++;
                    int r = pilha[tp-2] * pilha[tp-1];
                    pilha[tp-2] = r;
                    tp--;
                    break;
                }
                case MOD: {
                    p++;
                    int r = pilha[tp-2] % pilha[tp-1];
                    pilha[tp-2] = r;
                    tp--;
                    break;
                }
                case MAIS: {
                    p++;
                    int r = pilha[tp-2] + pilha[tp-1];
                    pilha[tp-2] = r;
                    tp--;
                    break;
                }
                case MENOS: {
                    p++;
                    int r = pilha[tp-2] - pilha[tp-1];
                    pilha[tp-2] = r;
                    tp--;
                    break;
                }
            }
        }
        return pilha[0];
    }

    public void executa() {
        executa(0, last);
    }
}
