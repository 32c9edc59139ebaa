/*
 * Plays whole matches between two login windows against a server thread started once on a free
 * local port, clicking buttons on the EDT and polling until the other side has caught up. Each
 * window is made by Tela.novaTela with a fresh Proxy, so the two clients hold separate connections
 * as if in two processes. Every dialog shown is recorded into MENSAGENS by the shared watcher; the
 * list is cleared before each test, and all windows are disposed after it. emBatalha starts a
 * match, turno plays one turn from both sides in order, and mesmaBatalha checks that the two
 * windows mirror each other.
 */
package br.ufsc.aps.pokemonstadium;

import br.ufsc.aps.pokemonstadium.model.Jogador;
import br.ufsc.aps.pokemonstadium.model.Partida;
import br.ufsc.aps.pokemonstadium.model.Pokemon;
import br.ufsc.aps.pokemonstadium.view.TelaBatalha;
import br.ufsc.aps.pokemonstadium.view.TelaLogin;
import br.ufsc.inf.leobr.servidor.Servidor;

import java.awt.Window;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.Function;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static br.ufsc.aps.pokemonstadium.Tela.MENSAGENS;
import static br.ufsc.aps.pokemonstadium.Tela.ator;
import static br.ufsc.aps.pokemonstadium.Tela.esperar;
import static br.ufsc.aps.pokemonstadium.Tela.naEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs P1-P5: two players, each with its own Proxy, through the server stand-in. */
class PartidaEmRedeTest {

    /**
     * Counts matches started in this class, so each pair gets new names (Ana1 and Bia1, then Ana2
     * and Bia2) across tests that share one server.
     */
    private static int partidas;

    @BeforeAll
    static void servidor() throws Exception {
        int porta;
        // Port 0 lets the system choose a free port; the socket is closed at once so the server
        // can bind that number.
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = livre.getLocalPort();
        }
        // Proxy.porta() reads this property, so the clients made later dial the same port.
        System.setProperty("netgames.porta", String.valueOf(porta));
        Thread servidor = new Thread(() -> {
            try {
                Servidor.main(new String[0]);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        // A daemon thread lets the JVM exit when the tests end, since nothing stops the server.
        servidor.setDaemon(true);
        servidor.start();
        // Polls a plain TCP connect every 20 ms, up to the 15 s limit in Tela.esperar, so no test
        // connects before the server is listening.
        esperar(() -> {
            try (Socket teste = new Socket("localhost", porta)) {
                return true;
            } catch (Exception ex) {
                return false;
            }
        }, "o servidor");
        // vigiarDialogos returns at once when the watcher already runs, so it is started once even
        // if another test class calls it too.
        Tela.vigiarDialogos();
    }

    @BeforeEach
    void limpar() {
        MENSAGENS.clear();
    }

    @AfterEach
    void fechar() {
        // Disposes every window, login and battle, of both players on the EDT, so visibility
        // checks in the next test are not disturbed by leftovers.
        naEdt(() -> {
            for (Window janela : Window.getWindows()) {
                janela.dispose();
            }
        });
    }

    private static void clicar(TelaLogin tela, String botao) {
        naEdt(() -> Tela.procurar(tela.getContentPane(), JButton.class, botao).doClick());
    }

    private static TelaLogin conectada(String nome) throws Exception {
        // novaTela clears the Proxy singleton first, so this window gets its own connection
        // instead of sharing the previous window's.
        TelaLogin tela = Tela.novaTela();
        tela.getjTextField1().setText(nome);
        tela.getjTextField2().setText("localhost");
        // The window must be visible before the match starts: emBatalha waits for it to become
        // invisible, which would pass at once for a window never shown.
        naEdt(() -> tela.setVisible(true));
        clicar(tela, "Conectar");
        return tela;
    }

    /** Two connected players that started a match, each already in the battle window. */
    private static TelaLogin[] emBatalha() throws Exception {
        partidas++;
        TelaLogin[] telas = {conectada("Ana" + partidas), conectada("Bia" + partidas)};
        for (TelaLogin tela : telas) {
            clicar(tela, "Iniciar partida");
        }
        // Both login windows turning invisible is the sign that each actor has opened its battle
        // window.
        esperar(() -> !telas[0].isVisible() && !telas[1].isVisible(), "a troca do login pela batalha");
        return telas;
    }

    /** The first player acts, the second once the first's move has arrived; both resolve the turn. */
    private static void turno(TelaLogin a, Function<TelaBatalha, JButton> botaoA, TelaLogin b,
            Function<TelaBatalha, JButton> botaoB) {
        Partida pa = ator(a).getPartida();
        Partida pb = ator(b).getPartida();
        // Only the first player clicks at first; the second waits for the move to arrive so that
        // the order of the two moves is fixed.
        naEdt(() -> botaoA.apply(ator(a).getBatalha()).doClick());
        // The first player's move has arrived once B's copy of the remote player (jogador2) holds
        // a lance marked new.
        esperar(() -> pb.getJogador2().getJogadaLocal().isNovo(), "o lance do primeiro");
        naEdt(() -> botaoB.apply(ator(b).getBatalha()).doClick());
        // Returns when A's own lance is no longer marked new, which the helper treats as A having
        // received B's move and resolved the turn.
        esperar(() -> !pa.getJogador1().getJogadaLocal().isNovo(), "o turno do primeiro");
    }

    /** Each side shows its own Pokemon as the other shows it as the opponent's. */
    private static void mesmaBatalha(TelaLogin a, TelaLogin b) {
        TelaBatalha ba = ator(a).getBatalha();
        TelaBatalha bb = ator(b).getBatalha();
        // Joins name, HP and level as "nameHP/level": A's local row must equal B's opponent row,
        // and A's opponent row must equal B's local row.
        assertEquals(ba.getPokemonJogador1().getText() + ba.getHpPokemon1().getText() + "/" + ba.getNivelPokemon1().getText(),
                bb.getPokemonJogador2().getText() + bb.getHpPokemon2().getText() + "/" + bb.getNivelPokemon2().getText());
        assertEquals(ba.getPokemonJogador2().getText() + ba.getHpPokemon2().getText() + "/" + ba.getNivelPokemon2().getText(),
                bb.getPokemonJogador1().getText() + bb.getHpPokemon1().getText() + "/" + bb.getNivelPokemon1().getText());
    }

    @Test
    void loginConectaIniciaEDesconectaComMensagens() throws Exception {
        // Each click produces one dialog: the first Conectar succeeds, the second finds the client
        // already connected, the second Desconectar and the Iniciar partida both find it
        // disconnected, and the last Conectar fails.
        TelaLogin tela = conectada("Caio");
        clicar(tela, "Conectar");
        clicar(tela, "Desconectar");
        clicar(tela, "Desconectar");
        clicar(tela, "Iniciar partida");
        String porta = System.getProperty("netgames.porta");
        // A port taken from a socket that is then closed has nothing listening on it, so the next
        // connect is refused.
        try (ServerSocket fechada = new ServerSocket(0)) {
            System.setProperty("netgames.porta", String.valueOf(fechada.getLocalPort()));
        }
        clicar(tela, "Conectar");
        // Restores the real port, since Proxy reads the property at each connect and the later
        // tests need it.
        System.setProperty("netgames.porta", porta);
        assertEquals("[Conectado ao servidor., Você já está conectado ao servidor., Desconectado do servidor., "
                + "Você não está conectado ao servidor., Você não está conectado ao servidor., "
                + "Não foi possível conectar ao servidor.]", MENSAGENS.toString());
    }

    @Test
    void inicioDaPartidaMostraOsDoisLadosNaBatalha() throws Exception {
        TelaLogin[] t = emBatalha();
        for (int i = 0; i < 2; i++) {
            TelaBatalha batalha = ator(t[i]).getBatalha();
            Jogador local = ator(t[i]).getPartida().getJogador1();
            assertTrue(batalha.isVisible());
            assertEquals(ator(t[i]).getUsername(), batalha.getJogador1().getText());
            assertEquals(ator(t[1 - i]).getUsername(), batalha.getJogador2().getText());
            // Each side starts with one Pokemon in battle and two waiting, the one in battle not
            // among the two.
            assertEquals(2, local.getPokemonsEspera().size());
            assertFalse(local.getPokemonsEspera().contains(local.getPokemonBatalha()));
            assertNotNull(batalha.getPokemonJogador1().getIcon());
            assertNotNull(batalha.getPokemonJogador2().getIcon());
            // jButton4 must carry the attack at index 3, the last of the four.
            assertEquals(local.getPokemonBatalha().getAtaques().get(3).getNome(), batalha.getjButton4().getText());
        }
        mesmaBatalha(t[0], t[1]);
    }

    @Test
    void ataquesDosDoisResolvemOTurnoIgualNosDoisLados() throws Exception {
        TelaLogin[] t = emBatalha();
        // Both HP texts joined before the turn; after both players use button 1, the joined text
        // must differ, so some HP changed.
        String antes = ator(t[0]).getBatalha().getHpPokemon1().getText() + ator(t[0]).getBatalha().getHpPokemon2().getText();
        turno(t[0], TelaBatalha::getjButton1, t[1], TelaBatalha::getjButton1);
        assertTrue(MENSAGENS.stream().anyMatch(m -> m.contains(" usou ")), MENSAGENS.toString());
        assertFalse(antes.equals(ator(t[0]).getBatalha().getHpPokemon1().getText() + ator(t[0]).getBatalha().getHpPokemon2().getText()));
        mesmaBatalha(t[0], t[1]);
    }

    @Test
    void substituicaoTrocaOPokemonEmBatalhaNosDoisLados() throws Exception {
        TelaLogin[] t = emBatalha();
        turno(t[0], TelaBatalha::getjButton1, t[1], TelaBatalha::getjButton1);
        Jogador ana = ator(t[0]).getPartida().getJogador1();
        Pokemon saindo = ana.getPokemonBatalha();
        // After one turn the first substitution button is visible, and its text names the Pokemon
        // that will come in.
        JButton subs = ator(t[0]).getBatalha().getSubs1Button();
        assertTrue(subs.isVisible());
        String entrando = subs.getText();
        // A swaps while B attacks; afterwards both A's own player and B's copy of A must show the
        // leaving Pokemon waiting and the entering one out of the waiting list.
        turno(t[0], b -> subs, t[1], TelaBatalha::getjButton1);
        for (Jogador lado : new Jogador[] {ana, ator(t[1]).getPartida().getJogador2()}) {
            assertTrue(lado.getPokemonsEspera().contains(saindo));
            assertFalse(lado.getPokemonsEspera().stream().anyMatch(p -> p.getNome().equals(entrando)));
        }
        mesmaBatalha(t[0], t[1]);
    }

    @Test
    void partidaVaiAteOVencedorEVoltaAoLogin() throws Exception {
        TelaLogin[] t = emBatalha();
        // The players take turns acting first, both with button 4, until A's battle window closes;
        // the cap of 40 turns keeps a match that never ends from looping, and it then fails at the
        // wait for the login.
        for (int i = 0; i < 40 && ator(t[0]).getBatalha().isVisible(); i++) {
            turno(t[i % 2], TelaBatalha::getjButton4, t[1 - i % 2], TelaBatalha::getjButton4);
            mesmaBatalha(t[0], t[1]);
        }
        esperar(() -> t[0].isVisible() && t[1].isVisible(), "o login");
        assertFalse(ator(t[1]).getBatalha().isVisible());
        // Each side shows one winner dialog, and both must name the same player.
        Object[] vencedores = MENSAGENS.stream().filter(m -> m.startsWith("Jogador vencedor: ")).toArray();
        assertEquals(2, vencedores.length, MENSAGENS.toString());
        assertEquals(vencedores[0], vencedores[1]);

        // Another match from the login windows starts afresh and plays alike on both sides.
        for (TelaLogin tela : t) {
            clicar(tela, "Iniciar partida");
        }
        esperar(() -> !t[0].isVisible() && !t[1].isVisible(), "a segunda batalha");
        for (TelaLogin tela : t) {
            Partida p = ator(tela).getPartida();
            // recalcularAtributos must leave HP as it was, which holds only if the second match's
            // Pokemon start at full HP rather than with the damage from the first match.
            for (Pokemon pk : new Pokemon[] {p.getJogador1().getPokemonBatalha(), p.getJogador2().getPokemonBatalha()}) {
                int hp = pk.getHp();
                pk.recalcularAtributos();
                assertEquals(pk.getHp(), hp, "HP cheio de " + pk.getNome());
            }
            // The substitution button is hidden again at the start of the new match.
            assertFalse(ator(tela).getBatalha().getSubs1Button().isVisible());
        }
        turno(t[0], TelaBatalha::getjButton1, t[1], TelaBatalha::getjButton1);
        mesmaBatalha(t[0], t[1]);
    }
}
