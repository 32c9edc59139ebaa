/*
 * Checks the game rules directly on Tabuleiro, Posicao and Tecnico, with no network and no
 * windows. Most boards come from tabuleiro(), built by a fixed order of calls. The rule methods
 * return null when they accept a move and a message when they refuse it; the tests assert those
 * messages together with the hand, deck, line and scheme state that follows. Further cases cover
 * the bonus inside a line, the end-of-game result, and how a board applies each kind of Lance it
 * receives.
 */
package br.ufsc.aps.convocados;

import static br.ufsc.aps.convocados.Nacionalidade.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, on the board alone (the deck is read from resources/). */
class RegrasTest {

    /** A board whose local coach has the first turn, six cards and the scheme 4-4-2 (reserve 3-5-2). */
    static Tabuleiro tabuleiro() {
        // Order matters: the coaches are created, positions set, starting values dealt, and only
        // then are the schemes set and the first one mounted, which gives the lines their 4, 4 and
        // 2 limits.
        Tabuleiro t = new Tabuleiro();
        t.criarTecnicos("Ana", "Beto");
        t.resetAndOrder(1);
        t.distribuirValoresIniciais();
        t.getT1().setEsquemas(List.of(new EsquemaTatico(4, 4, 2), new EsquemaTatico(3, 5, 2)));
        t.montarEsquema(t.getT1().getEsquemas().get(0));
        return t;
    }

    static Posicao posicao(TipoPosicao tp, Jogador... js) {
        // The 5 is the line's limit: lanceAplicadoNoTabuleiroQueRecebe sends lines built with 3, 5
        // and this 5 and gets the scheme 3-5-5.
        Posicao p = new Posicao(tp, 5);
        for (Jogador j : js) {
            p.adicionarJogador(j);
        }
        return p;
    }

    static Jogador j(int numero, Nacionalidade n) {
        // Every rating is 2, so only the shirt number and nationality differ between the bonus
        // cases.
        return new Jogador(2, 2, 2, numero, n);
    }

    @Test
    void colocacaoRecusadaForaDaVezOuComLinhaCheia() {
        // The 4-4-2 scheme has room for two in attack, so the third call gets the limit message.
        // The hand stays at six while the deck loses exactly two cards: one refill for each
        // accepted card and none for the refused one. Out of turn, nothing is placed.
        Tabuleiro t = tabuleiro();
        List<Jogador> mao = t.getT1().getJogadores();
        int noBaralho = t.getBaralho().getJogadoresRestantes().size();
        assertNull(t.adicionarJogador(mao.get(0), TipoPosicao.ATAQUE, false));
        assertNull(t.adicionarJogador(mao.get(0), TipoPosicao.ATAQUE, false));
        assertEquals("Limite de Jogadores excedido no ataque!", t.adicionarJogador(mao.get(0), TipoPosicao.ATAQUE, false));
        assertEquals(2, t.getT1().getAtaque().getNumeroJogadores());
        assertEquals(6, mao.size(), "each card placed is replaced from the deck");
        assertEquals(noBaralho - 2, t.getBaralho().getJogadoresRestantes().size());
        t.getT1().setDaVez(false);
        assertEquals("Não é minha vez!", t.adicionarJogador(mao.get(0), TipoPosicao.DEFESA, false));
        assertEquals(0, t.getT1().getDefesa().getNumeroJogadores());
    }

    @Test
    void substituicaoSoNaVezEAteTres() {
        // verificarSePodeSubstituir gives 0 when allowed, 2 after three substitutions, and 1 out
        // of turn; with both conditions true it gives 1. Each substitution puts the hand card in
        // the line of the card leaving and returns that line's type.
        Tabuleiro t = tabuleiro();
        List<Jogador> mao = t.getT1().getJogadores();
        t.adicionarJogador(mao.get(0), TipoPosicao.MEIO, false);
        for (int i = 0; i < 3; i++) {
            assertEquals(0, t.verificarSePodeSubstituir());
            Jogador novo = mao.get(0);
            Jogador saindo = t.getT1().getMeio().getJogadores().get(0);
            assertEquals(TipoPosicao.MEIO, t.subsituirJogadores(novo, saindo));
            assertEquals(List.of(novo), t.getT1().getMeio().getJogadores());
            assertFalse(mao.contains(novo));
            assertEquals(6, mao.size());
        }
        assertEquals(2, t.verificarSePodeSubstituir());
        t.getT1().setDaVez(false);
        assertEquals(1, t.verificarSePodeSubstituir());
    }

    @Test
    void trocaDeEsquemaParaOReservaSemTerceiraSeguida() {
        // A switch swaps the current and reserve schemes, so the midfield limit becomes 5, and
        // moves the field cards into getJogadoresTrocaEsquema, leaving the field empty. A second
        // switch in a row returns to 4-4-2, and a third is refused. Out of turn the message ends
        // with a period.
        Tabuleiro t = tabuleiro();
        Jogador j = t.getT1().getJogadores().get(0);
        t.adicionarJogador(j, TipoPosicao.DEFESA, false);
        assertNull(t.trocarEsquema());
        assertEquals(new EsquemaTatico(3, 5, 2), t.getT1().getEsquemaAtual());
        assertEquals(5, t.getT1().getMeio().getLimiteMaximoPosicao());
        assertEquals(List.of(j), t.getT1().getJogadoresTrocaEsquema());
        assertTrue(t.getT1().isCampoVazio());
        assertNull(t.trocarEsquema());
        assertEquals(new EsquemaTatico(4, 4, 2), t.getT1().getEsquemaAtual());
        assertEquals("Não é permitida 3 trocas de Esquema Tático consecutivas", t.trocarEsquema());
        // placing a card breaks the run
        t.adicionarJogador(t.getT1().getJogadores().get(0), TipoPosicao.MEIO, false);
        assertNull(t.trocarEsquema());
        t.getT1().setDaVez(false);
        assertEquals("Não é minha vez.", t.trocarEsquema());
    }

    @Test
    void bonusDaLinha() {
        // The asserted bonuses are 3, 1, 1, 1, 0 and 0; the same helper players appear in each
        // case.
        assertEquals(3, posicao(TipoPosicao.MEIO, j(9, BRASIL), j(7, BRASIL), j(8, BRASIL)).calcularBonus());
        assertEquals(1, posicao(TipoPosicao.MEIO, j(7, BRASIL), j(8, ITALIA)).calcularBonus());
        assertEquals(1, posicao(TipoPosicao.MEIO, j(2, ITALIA), j(9, ITALIA)).calcularBonus());
        assertEquals(1, posicao(TipoPosicao.MEIO, j(5, ITALIA), j(5, ALEMANHA), j(5, BRASIL)).calcularBonus());
        assertEquals(0, posicao(TipoPosicao.MEIO, j(5, ITALIA), j(7, ALEMANHA), j(8, ALEMANHA)).calcularBonus());
        assertEquals(0, posicao(TipoPosicao.MEIO, j(5, ARGENTINA)).calcularBonus());
        // a player counts with the rating of the line he stands in, plus the bonus
        Jogador craque = new Jogador(9, 1, 5, 10, ARGENTINA);
        // The first player counts with his attack rating 9 in attack and his defence rating 1 in
        // defence, the second adds his 2, and this pair's bonus is 1: 12 and 4.
        assertEquals(9 + 2 + 1, posicao(TipoPosicao.ATAQUE, craque, j(11, BRASIL)).getTotalPontuacao());
        assertEquals(1 + 2 + 1, posicao(TipoPosicao.DEFESA, craque, j(11, BRASIL)).getTotalPontuacao());
    }

    /** Lines of total score d, m, a (defence, midfield, attack): one player each, no bonus. */
    static void linhas(Tecnico t, int d, int m, int a) {
        // Each player has a non-zero rating only for the line he is put in, so the line totals are
        // exactly d, m and a.
        t.setDefesa(posicao(TipoPosicao.DEFESA, new Jogador(0, d, 0, 1, BRASIL)));
        t.setMeio(posicao(TipoPosicao.MEIO, new Jogador(0, 0, m, 1, BRASIL)));
        t.setAtaque(posicao(TipoPosicao.ATAQUE, new Jogador(a, 0, 0, 1, BRASIL)));
    }

    @Test
    void fimDeJogoPorSetoresEPeloTotalNoEmpate() {
        Tabuleiro t = tabuleiro();
        // duels: my defence 5 x their attack 4, midfield 3 x 6, my attack 7 x their defence 2
        linhas(t.getT1(), 5, 3, 7);
        linhas(t.getT2(), 2, 6, 4);
        // 5 beats 4, 3 loses to 6 and 7 beats 2, so two duels out of three are won.
        assertTrue(t.tratarFimDeJogo());
        // 5 loses to 9, 3 beats 2 and 7 loses to 8.
        linhas(t.getT2(), 8, 2, 9);
        assertFalse(t.tratarFimDeJogo(), "two duels lost");
        // a tied midfield and one duel each: the total decides, 15 x 14, 15 x 16, and a level total loses
        linhas(t.getT2(), 8, 3, 3);
        // 5 beats 3, 3 ties with 3 and 7 loses to 8.
        assertTrue(t.tratarFimDeJogo());
        linhas(t.getT2(), 1, 3, 12);
        assertFalse(t.tratarFimDeJogo());
        linhas(t.getT2(), 1, 3, 11);
        assertFalse(t.tratarFimDeJogo());
    }

    @Test
    void lanceAplicadoNoTabuleiroQueRecebe() {
        // The receiving board lists the names in the other order and takes position 2, as the
        // second player's board would.
        Tabuleiro envia = tabuleiro();
        Tabuleiro recebe = new Tabuleiro();
        recebe.criarTecnicos("Beto", "Ana");
        recebe.resetAndOrder(2);
        Lance inicio = new Lance(TipoLance.INICIO_JOGO, envia.getBaralho());
        inicio.setPosicaoDefesa(envia.getT1().getDefesa());
        inicio.setPosicaoMeio(envia.getT1().getMeio());
        inicio.setPosicaoAtaque(envia.getT1().getAtaque());
        // From the lines in the start Lance the receiver sets T2's scheme to 4-4-2 and gives its
        // own coach the turn; it keeps the very deck object carried in the Lance.
        assertEquals(TipoLance.INICIO_JOGO, recebe.receberJogada(inicio));
        assertEquals(new EsquemaTatico(4, 4, 2), recebe.getT2().getEsquemaAtual());
        assertTrue(recebe.getT1().isDaVez());
        assertSame(envia.getBaralho(), recebe.getBaralho());

        Jogador j = new Jogador(3, 4, 5, 6, ITALIA);
        Lance add = new Lance(TipoLance.ADICIONAR_JOGADOR, envia.getBaralho());
        add.setJogadorAdicionado(j);
        add.setTipoPosicaoEmQueJogadorFoiAdicionado(TipoPosicao.MEIO);
        // Taking the turn away first shows that receiving the opponent's card gives it back.
        recebe.getT1().setDaVez(false);
        recebe.receberJogada(add);
        assertEquals(List.of(j), recebe.getT2().getMeio().getJogadores());
        assertTrue(recebe.getT1().isDaVez());

        Jogador novo = new Jogador(1, 1, 1, 7, ITALIA);
        Lance sub = new Lance(TipoLance.SUBSTITUIR_JOGADOR, envia.getBaralho());
        sub.setJogadorAdicionado(novo);
        // The card leaving is a separate object built with the same values as the one placed; the
        // midfield still ends up holding only the new card.
        sub.setJogadorSubstituido(new Jogador(3, 4, 5, 6, ITALIA));
        sub.setTipoPosicaoEmQueJogadorFoiAdicionado(TipoPosicao.MEIO);
        recebe.receberJogada(sub);
        assertEquals(new ArrayList<>(List.of(novo)), recebe.getT2().getMeio().getJogadores());

        Lance troca = new Lance(TipoLance.TROCAR_ESQUEMA, envia.getBaralho());
        troca.setPosicaoDefesa(new Posicao(TipoPosicao.DEFESA, 3));
        troca.setPosicaoMeio(new Posicao(TipoPosicao.MEIO, 5));
        troca.setPosicaoAtaque(posicao(TipoPosicao.ATAQUE, novo));
        // The scheme comes from the line limits 3, 5 and 5, the attack keeps the card it carries,
        // and the switch counter becomes 1.
        recebe.receberJogada(troca);
        assertEquals(new EsquemaTatico(3, 5, 5), recebe.getT2().getEsquemaAtual());
        assertEquals(List.of(novo), recebe.getT2().getAtaque().getJogadores());
        assertEquals(1, recebe.getControleTrocaEsquema());
    }
}
