/*
 * Tests GameController's battle rules without a network or window. Each rule test rebuilds a 5x5
 * arena through arena(), puts the blue and red robots on given cell indices and may add one
 * obstacle. It then calls executarJogada(jogada, position, side), where a move returns the new
 * position and a shot returns whether it hit. The third argument is 0 when the blue robot acts and
 * 1 when the red one does, and a hit stores that value as corVencedor. fim() drives
 * finalizaPartida for each side and for a draw.
 */
package br.ufsc.aps.battlebots.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.ufsc.aps.battlebots.enumeration.MensagemEnum;
import br.ufsc.aps.battlebots.model.Arena;
import br.ufsc.aps.battlebots.model.Celula;
import br.ufsc.aps.battlebots.model.Robo;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Regras da batalha: jogadas 0-3 movem (esquerda, direita, cima, baixo), 4-7 atiram. */
class RegrasTest {

    /**
     * One controller, with no window attached, is shared by all calls in a test; arena() replaces
     * its arena, but fields such as corVencedor carry over unless reset.
     */
    private final GameController jogo = new GameController(null);
    private final Robo azul = new Robo(true);
    private final Robo vermelho = new Robo(false);

    /** Posições como índice linha * 5 + coluna; obstáculo negativo: sem obstáculo. */
    private void arena(int posAzul, int posVermelho, int obstaculo) {
        // A fresh Arena each call, so a test that calls arena() twice starts the second scenario
        // from an empty board.
        Arena arena = new Arena();
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                // Cells are added row by row, with no occupant and no obstacle; celula() later
                // places the robots and the obstacle by index.
                arena.addCelula(new Celula(i, j, null, false));
            }
        }
        jogo.setArena(arena);
        celula(posAzul).setOcupante(azul);
        celula(posVermelho).setOcupante(vermelho);
        if (obstaculo >= 0) {
            celula(obstaculo).setObstaculo(true);
        }
    }

    private Celula celula(int indice) {
        // Index to (row, column): 12 becomes (2, 2) and 24 becomes (4, 4).
        return jogo.getArena().getCelula(indice / 5, indice % 5);
    }

    @Test
    void movimentosLivresLevamORobo() {
        arena(12, 0, 24);
        // From 12: left gives 12 - 1 = 11, right gives 12, up gives 12 - 5 = 7, and down gives 12
        // again. Each of the four moves adds one history entry, hence the size 4 below.
        assertEquals(11, jogo.executarJogada(0, 12, 0));
        assertEquals(12, jogo.executarJogada(1, 11, 0));
        assertEquals(7, jogo.executarJogada(2, 12, 0));
        assertEquals(12, jogo.executarJogada(3, 7, 0));
        assertSame(azul, celula(12).getOcupante());
        assertNull(celula(7).getOcupante());
        assertEquals(4, jogo.getHistoricoMovimentos().size());
    }

    @Test
    void movimentosBarradosPelaBordaObstaculoOuOutroRobo() {
        arena(0, 24, 12);
        // Blue sits in corner 0, so left and up leave the board and it stays put. Red in corner 24
        // is blocked the same way going right and down.
        assertEquals(0, jogo.executarJogada(0, 0, 0));
        assertEquals(0, jogo.executarJogada(2, 0, 0));
        assertEquals(24, jogo.executarJogada(1, 24, 1));
        assertEquals(24, jogo.executarJogada(3, 24, 1));

        arena(11, 13, 7);
        // Blue moves from 11 to 12. Moving right again would land on red at 13, and moving up
        // would land on the obstacle at 12 - 5 = 7, so both return 12.
        assertEquals(12, jogo.executarJogada(1, 11, 0));
        assertEquals(12, jogo.executarJogada(1, 12, 0));
        assertEquals(12, jogo.executarJogada(2, 12, 0));
        assertSame(azul, celula(12).getOcupante());
        assertSame(vermelho, celula(13).getOcupante());
    }

    @Test
    void tiroAcertaSoNaSuaDirecao() {
        // Cells 10, 14, 2 and 22 lie in a straight line left, right, up and down from 12. A shot
        // is 4 plus its direction, so it hits only when tiro equals direcao.
        int[] alvos = {10, 14, 2, 22};
        for (int direcao = 0; direcao < 4; direcao++) {
            for (int tiro = 0; tiro < 4; tiro++) {
                arena(12, alvos[direcao], -1);
                // The winner is cleared on every pass, because a hit in an earlier pass leaves
                // corVencedor set to 0.
                jogo.setCorVencedor(null);
                assertEquals(tiro == direcao, jogo.executarJogada(4 + tiro, 12, 0), "alvo " + direcao + ", tiro " + tiro);
                assertEquals(tiro == direcao ? Integer.valueOf(0) : null, jogo.getCorVencedor());
            }
        }
    }

    @Test
    void tiroNoObstaculoOuParaForaErra() {
        arena(20, 0, 22);
        // Blue at 20 shooting right (5) passes 21 and stops at the obstacle on 22. Left (4) and
        // down (7) leave the board.
        assertEquals(false, jogo.executarJogada(5, 20, 0));
        assertEquals(false, jogo.executarJogada(4, 20, 0));
        assertEquals(false, jogo.executarJogada(7, 20, 0));
        assertEquals(false, jogo.executarJogada(6, 0, 1));
        assertNull(jogo.getCorVencedor());
        // Red at 0 shooting down (7) passes 5, 10 and 15 and hits blue at 20, so corVencedor
        // becomes red's value, 1.
        assertEquals(true, jogo.executarJogada(7, 0, 1));
        assertEquals(1, jogo.getCorVencedor());
    }

    @Test
    void resultadoDeCadaLadoEEmpate() {
        // The player with comecoJogando true wins with colour 0 and loses with 1; the other player
        // gets the reverse. A null winner is a draw for both.
        assertEquals(MensagemEnum.VENCEDOR.getMensagem(), fim(true, 0));
        assertEquals(MensagemEnum.PERDEDOR.getMensagem(), fim(true, 1));
        assertEquals(MensagemEnum.VENCEDOR.getMensagem(), fim(false, 1));
        assertEquals(MensagemEnum.PERDEDOR.getMensagem(), fim(false, 0));
        assertEquals(MensagemEnum.EMPATE.getMensagem(), fim(true, null));
        assertEquals(MensagemEnum.EMPATE.getMensagem(), fim(false, null));
    }

    @Test
    void movimentosDeUmaPartidaCanceladaNaoDeixamOAdversarioPronto() {
        // Um controlador novo, sem jogadores, recebe os movimentos de quem ainda jogava com ele.
        assertThrows(NullPointerException.class, () -> jogo.receberMovimentos(Arrays.asList(0, 0, 0, 0, 0), true));
        // The flag must still be false after the call throws, so a failed receive never marks the
        // opponent as ready.
        assertFalse(jogo.isAdversarioPronto());
    }

    private String fim(boolean comecoJogando, Integer corVencedor) {
        // Both fields are overwritten on each call, so the six calls in resultadoDeCadaLadoEEmpate
        // do not depend on each other's order.
        jogo.setComecoJogando(comecoJogando);
        jogo.setCorVencedor(corVencedor);
        return jogo.finalizaPartida();
    }
}
