/*
 * Plays Convocados end to end through its Swing windows, clicking and typing as a user would and
 * then checking each window's own game state. A server is started once on a port that was free.
 * Each test opens one or two Frame windows, types names, clicks buttons and answers dialogs it
 * finds by walking the component tree. It then checks what each window's Jogador and Tabuleiro
 * hold. The event thread and the server deliver changes late, so nearly every check polls through
 * esperar for up to ten seconds. After each test both players disconnect and every window is
 * disposed.
 */
package br.ufsc.aps.convocados;

import static org.junit.jupiter.api.Assertions.*;

import br.ufsc.inf.leobr.cliente.Proxy;
import br.ufsc.inf.leobr.servidor.Servidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs C1-C8: two windows in this JVM, each with its own Proxy, through the server stand-in on this
 * machine; dialogs are answered from the test, as a user would.
 */
class PartidaTest {

    /**
     * Port picked once in servidor and shared by all tests; c1 points the netgames.porta property
     * elsewhere for a moment and restores it from this field.
     */
    static int porta;
    Frame a;
    Frame b;

    /**
     * Opening and closing a ServerSocket on port 0 yields a port that was free at that moment,
     * which is handed on through the netgames.porta and netgames.servidor properties. The method
     * returns only after a plain socket connection to that port succeeds, so no test starts before
     * the server accepts.
     */
    @BeforeAll
    static void servidor() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        System.setProperty("netgames.porta", "" + porta);
        System.setProperty("netgames.servidor", "localhost");
        // Servidor.main does not return while serving, so it runs on its own thread; as a daemon
        // it does not keep the JVM alive once the tests end.
        Thread t = new Thread(() -> {
            try {
                Servidor.main(new String[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.setDaemon(true);
        t.start();
        esperar(() -> {
            try (Socket s = new Socket("localhost", porta)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /**
     * Disconnects only the windows the test created (c2 opens a alone, so b stays null), then
     * disposes every window, dialogs included. Disposal runs on the event thread, and
     * invokeAndWait holds the test until it is done, so the next test finds no windows or dialogs
     * left from this one.
     */
    @AfterEach
    void fechar() throws Exception {
        for (Frame f : new Frame[] {a, b}) {
            if (f != null) {
                f.getJogador().desconectar();
            }
        }
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /**
     * Polls every 20 ms and fails the test with "timed out" once 10000 ms have passed without the
     * condition holding; an exception thrown by the condition ends the test at once.
     */
    static void esperar(Callable<Boolean> condicao) throws Exception {
        long fim = System.currentTimeMillis() + 10000;
        while (!condicao.call()) {
            assertTrue(System.currentTimeMillis() < fim, "timed out");
            Thread.sleep(20);
        }
    }

    /** A window of its own, with a Proxy of its own, as in a process of its own. */
    static Frame janela() throws Exception {
        // Clears Proxy's static instancia field by reflection before the Frame is built, so the
        // new window does not reuse the Proxy left there by an earlier window.
        Field f = Proxy.class.getDeclaredField("instancia");
        f.setAccessible(true);
        f.set(null, null);
        Frame[] fr = new Frame[1];
        // The Frame is built and shown on the event thread; the one-element array carries it out
        // of the lambda.
        SwingUtilities.invokeAndWait(() -> {
            fr[0] = new Frame();
            fr[0].setVisible(true);
        });
        return fr[0];
    }

    /**
     * Depth-first search that returns the first component of the given type, or null when none
     * matches. With a non-null text, buttons are compared by getText and every other match is cast
     * to JLabel, so text matching works only for button and label types.
     */
    static <T extends Component> T achar(Container c, Class<T> tipo, String texto) {
        for (Component filho : c.getComponents()) {
            if (tipo.isInstance(filho) && (texto == null || texto.equals(
                    filho instanceof AbstractButton ? ((AbstractButton) filho).getText() : ((JLabel) filho).getText()))) {
                return tipo.cast(filho);
            }
            if (filho instanceof Container) {
                T achado = achar((Container) filho, tipo, texto);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    static void clicar(Component c) {
        // invokeLater keeps the test thread free: a click that opens a modal dialog does not
        // return until that dialog closes, and the test itself must answer it. Buttons get
        // doClick; anything else, such as a card label, gets a synthetic single MOUSE_CLICKED at
        // (5, 5).
        SwingUtilities.invokeLater(() -> {
            if (c instanceof AbstractButton) {
                ((AbstractButton) c).doClick();
            } else {
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
            }
        });
    }

    /** The window's dialog that shows a component of that type and text (any text for null). */
    static JDialog dialogo(Frame dono, Class<? extends Component> tipo, String texto) throws Exception {
        // Accepts only a dialog that is showing, is owned by this window and holds a matching
        // component, so a dialog of the other window is never picked.
        JDialog[] d = new JDialog[1];
        esperar(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && w.getOwner() == dono
                        && achar((JDialog) w, tipo, texto) != null) {
                    d[0] = (JDialog) w;
                    return true;
                }
            }
            return false;
        });
        // JOptionPane resets its value when it handles COMPONENT_SHOWN: answer only after that.
        Thread.sleep(50);
        // The empty invokeAndWait returns only after the events queued before it have run, the
        // dialog's COMPONENT_SHOWN among them.
        SwingUtilities.invokeAndWait(() -> { });
        return d[0];
    }

    /** Clicks the button of that text (the first one for null) in the window's dialog. */
    static void responder(Frame dono, String botao) throws Exception {
        // With botao null, both the search and the click take the first button found;
        // escolherEsquemas uses this to pick the first scheme offered. Waiting until the dialog is
        // hidden keeps the next search from finding the same dialog again.
        JDialog d = dialogo(dono, AbstractButton.class, botao);
        clicar(achar(d, AbstractButton.class, botao));
        esperar(() -> !d.isShowing());
    }

    /** Reads and closes the window's message dialog: its title and message. */
    static String mensagem(Frame dono) throws Exception {
        // Yields "title: message", for example "Convocados: Não é minha vez!" in c4, then closes
        // the dialog with its first button.
        JDialog d = dialogo(dono, JOptionPane.class, null);
        String texto = d.getTitle() + ": " + achar(d, JOptionPane.class, null).getMessage();
        responder(dono, null);
        return texto;
    }

    static Component carta(Frame f, Jogador j) throws Exception {
        Component[] c = new Component[1];
        // Polls because the window redraws the cards after each move, so the label may not be
        // there yet.
        esperar(() -> (c[0] = cartaEm(f.getContentPane(), j)) != null);
        return c[0];
    }

    /**
     * Matches a LabelJogador by the identity of its Jogador (==), not by equals; on a hit inside a
     * container the subtree is searched a second time to return the label.
     */
    static Component cartaEm(Container c, Jogador j) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof LabelJogador && ((LabelJogador) filho).getJogador() == j) {
                return filho;
            }
            if (filho instanceof Container && cartaEm((Container) filho, j) != null) {
                return cartaEm((Container) filho, j);
            }
        }
        return null;
    }

    /**
     * t1 is the window's own coach and t2 the opponent as held by that window, so the tests
     * compare t1 of one window with t2 of the other.
     */
    static Tecnico t1(Frame f) {
        return f.getJogador().getMeuTabuleiro().getT1();
    }

    static Tecnico t2(Frame f) {
        return f.getJogador().getMeuTabuleiro().getT2();
    }

    static void conectar(Frame f, String nome) throws Exception {
        // Only types the name and clicks Conectar; it does not wait for the connection, which
        // callers do with esperar.
        SwingUtilities.invokeAndWait(() -> achar(f, JTextField.class, null).setText(nome));
        clicar(achar(f, AbstractButton.class, "Conectar"));
    }

    /** Both connect; each picks the first scheme offered; Ana (position 1) has the turn. */
    void iniciar() throws Exception {
        conectarAmbos();
        escolherEsquemas();
    }

    void conectarAmbos() throws Exception {
        // Ana's connection is confirmed before Beto's window and Proxy are created, so the two
        // always connect in this order.
        a = janela();
        conectar(a, "Ana");
        esperar(() -> a.getJogador().isConectado());
        b = janela();
        conectar(b, "Beto");
    }

    void escolherEsquemas() throws Exception {
        // Ana answers first, then Beto; the end condition, read in Ana's window, waits for her
        // turn and for Beto's scheme to have reached her.
        responder(a, null);
        responder(b, null);
        esperar(() -> t1(a).isDaVez() && t2(a).getEsquemaAtual() != null);
    }

    /** The first hand card, placed in the line named. */
    static Jogador colocar(Frame f, String linha) throws Exception {
        // The card placed is the first in the hand; it is returned because the hand refills and
        // the test needs this exact object to find it on the board later.
        Jogador j = t1(f).getJogadores().get(0);
        clicar(carta(f, j));
        responder(f, linha);
        return j;
    }

    /**
     * Picks the first line with room, in the order Defesa, Meio Campo, Ataque, and gives Ataque
     * without checking it. For example, defence 4 of 4 and midfield 3 of 4 give "Meio Campo".
     */
    static String linhaLivre(Tecnico t) {
        return t.getDefesa().getNumeroJogadores() < t.getDefesa().getLimiteMaximoPosicao() ? "Defesa"
                : t.getMeio().getNumeroJogadores() < t.getMeio().getLimiteMaximoPosicao() ? "Meio Campo" : "Ataque";
    }

    /**
     * Ana connects alone and waits for the waiting label; Conectar is disabled while she is
     * connected, and Cancelar disconnects her and enables it again.
     */
    @Test
    void c1ConectarCancelarEFalha() throws Exception {
        a = janela();
        conectar(a, "Ana");
        esperar(() -> achar(a, JLabel.class, "Aguardando segundo jogador para iniciar partida ...") != null);
        assertTrue(a.getJogador().isConectado());
        assertFalse(achar(a, AbstractButton.class, "Conectar").isEnabled());
        clicar(achar(a, AbstractButton.class, "Cancelar"));
        esperar(() -> !a.getJogador().isConectado() && achar(a, AbstractButton.class, "Conectar").isEnabled());

        // The port comes from a socket that is closed at once, so nothing listens there when
        // Conectar is clicked; the finally block restores the real port even if the assertion
        // fails, so the later tests still reach the server.
        try (ServerSocket fechada = new ServerSocket(0)) {
            System.setProperty("netgames.porta", "" + fechada.getLocalPort());
        }
        try {
            clicar(achar(a, AbstractButton.class, "Conectar"));
            assertTrue(mensagem(a).startsWith("Não foi possível Conectar"));
        } finally {
            System.setProperty("netgames.porta", "" + porta);
        }
        assertFalse(a.getJogador().isConectado());
    }

    /**
     * The rules dialog opens without any connection.
     */
    @Test
    void c2Regras() throws Exception {
        a = janela();
        clicar(achar(a, AbstractButton.class, "Regras do jogo"));
        assertTrue(mensagem(a).contains("O objetivo de Convocados"));
    }

    /**
     * Once both have chosen, each side holds six cards, its scheme is the one the other window
     * shows for the opponent, and its reserve differs. Each window shows a title label naming the
     * opponent and that scheme, and every card in Ana's hand has a label on screen.
     */
    @Test
    void c3InicioComEsquemasDosDoisLados() throws Exception {
        conectarAmbos();
        // While Ana picks her scheme, Beto has none yet and is offered no scheme change.
        esperar(() -> achar(b, JLabel.class, "Vez de Ana") != null);
        assertNull(t1(b).getEsquemaAtual());
        assertFalse(achar(b, AbstractButton.class, "Trocar esquema tático").isEnabled());
        escolherEsquemas();
        esperar(() -> !t1(b).isDaVez());
        for (Frame[] par : new Frame[][] {{a, b}, {b, a}}) {
            assertEquals(6, t1(par[0]).getJogadores().size());
            assertEquals(t1(par[0]).getEsquemaAtual(), t2(par[1]).getEsquemaAtual());
            assertNotEquals(t1(par[0]).getEsquemaAtual(), t1(par[0]).getEsquemaReserva());
            String titulo = "Adversário: " + t1(par[0]).getNome() + "   Esquema: " + t1(par[0]).getEsquemaAtual();
            esperar(() -> achar(par[1], JLabel.class, titulo) != null);
        }
        assertNotNull(achar(a, JLabel.class, "Sua vez"));
        esperar(() -> achar(b, JLabel.class, "Vez de Ana") != null);
        for (Jogador j : t1(a).getJogadores()) {
            carta(a, j);
        }
    }

    /**
     * Ana's card shows up in Beto's copy of her defence. A second placement after the turn has
     * passed is refused with a message, and her count of players in the field stays at 1.
     */
    @Test
    void c4ColocarERecusaForaDaVez() throws Exception {
        iniciar();
        Jogador j = colocar(a, "Defesa");
        esperar(() -> t1(b).isDaVez());
        assertEquals(j, t2(b).getDefesa().getJogadores().get(0));
        carta(b, t2(b).getDefesa().getJogadores().get(0));
        assertEquals(1, t1(a).getDefesa().getNumeroJogadores());
        assertFalse(t1(a).isDaVez());
        colocar(a, "Meio Campo");
        assertEquals("Convocados: Não é minha vez!", mensagem(a));
        assertEquals(1, t1(a).getQuantidadeEmCampo());
    }

    /**
     * A substitution takes three clicks: the Substituição button, the card entering from the hand,
     * and then, after the prompt, the card leaving the field. Beto then sees only the entering
     * card in Ana's defence. Her substitution count is 1, and a second try out of turn gets the
     * wording "Não é sua vez!".
     */
    @Test
    void c5Substituir() throws Exception {
        iniciar();
        Jogador saindo = colocar(a, "Defesa");
        esperar(() -> t1(b).isDaVez());
        colocar(b, "Meio Campo");
        esperar(() -> t1(a).isDaVez());
        Jogador entrando = t1(a).getJogadores().get(0);
        clicar(achar(a, AbstractButton.class, "Substituição"));
        clicar(carta(a, entrando));
        esperar(() -> achar(a, JLabel.class, "Substituição: escolha o jogador em campo que vai sair.") != null);
        clicar(carta(a, saindo));
        esperar(() -> t1(b).isDaVez());
        assertEquals(java.util.List.of(entrando), t2(b).getDefesa().getJogadores());
        assertEquals(1, t1(a).getQuantidadeSubstituicao());
        clicar(achar(a, AbstractButton.class, "Substituição"));
        assertEquals("Convocados: Não é sua vez!", mensagem(a));
    }

    /**
     * Two rounds put two of Ana's cards in her defence. Switching to the reserve scheme opens a
     * dialog listing the cards taken off the field; the first goes to Ataque and the other to
     * Defesa, after which the dialog closes and the turn passes. Both windows then show the
     * reserve as her scheme.
     */
    @Test
    void c6TrocarEsquemaERecolocar() throws Exception {
        iniciar();
        for (int i = 0; i < 2; i++) {
            colocar(a, "Defesa");
            esperar(() -> t1(b).isDaVez());
            colocar(b, "Meio Campo");
            esperar(() -> t1(a).isDaVez());
        }
        EsquemaTatico reserva = t1(a).getEsquemaReserva();
        clicar(achar(a, AbstractButton.class, "Trocar esquema tático"));
        JDialog troca = dialogo(a, LabelJogador.class, null);
        LabelJogador primeira = achar(troca, LabelJogador.class, null);
        clicar(primeira);
        responder(a, "Ataque");
        // The card placed is gone from view: the one left moves up into the first cell.
        esperar(() -> achar(troca, LabelJogador.class, null) != primeira && achar(troca, LabelJogador.class, null).getY() == 0);
        Jogador outro = achar(troca, LabelJogador.class, null).getJogador();
        clicar(achar(troca, LabelJogador.class, null));
        responder(a, "Defesa");
        esperar(() -> !troca.isShowing() && t1(b).isDaVez());
        assertEquals(reserva, t1(a).getEsquemaAtual());
        assertEquals(reserva, t2(b).getEsquemaAtual());
        assertEquals(java.util.List.of(primeira.getJogador()), t2(b).getAtaque().getJogadores());
        assertEquals(java.util.List.of(outro), t2(b).getDefesa().getJogadores());
    }

    @Test
    void c7AteDezJogadoresEResultado() throws Exception {
        iniciar();
        // Ana places ten cards and Beto nine, since his turn is skipped on the last round; his
        // tenth placement, after the loop, ends the game.
        for (int i = 0; i < 10; i++) {
            colocar(a, linhaLivre(t1(a)));
            if (i < 9) {
                esperar(() -> t1(b).isDaVez());
                colocar(b, linhaLivre(t1(b)));
                esperar(() -> t1(a).isDaVez());
            }
        }
        esperar(() -> !achar(b, AbstractButton.class, "Substituição").isEnabled());
        assertEquals(9, t1(b).getQuantidadeEmCampo());
        colocar(b, linhaLivre(t1(b)));
        String ana = mensagem(a);
        String beto = mensagem(b);
        assertEquals(10, t2(a).getQuantidadeEmCampo());
        // Either player may win, but the two messages must give opposite results.
        assertTrue(ana.equals("Convocados: Fim de jogo: você venceu!") ? beto.endsWith("você perdeu!")
                : ana.endsWith("você perdeu!") && beto.endsWith("você venceu!"), ana + " / " + beto);
        esperar(() -> achar(a, JLabel.class, "Fim de jogo") != null);
    }

    /**
     * Closing the socket inside Beto's Proxy by reflection cuts his connection without a
     * disconnect call. Beto is told the connection was lost, Ana is told Beto left, and both
     * windows show the connect panel again while disconnected.
     */
    @Test
    void c8ConexaoPerdidaEAdversarioQueSai() throws Exception {
        iniciar();
        colocar(a, "Defesa");
        ((Socket) campo(b.getJogador().rede.proxy, "socket")).close();
        assertEquals("Convocados: Conexão com o servidor perdida.", mensagem(b));
        assertEquals("Convocados: O adversário Beto saiu da partida.", mensagem(a));
        for (Frame f : new Frame[] {a, b}) {
            esperar(() -> achar(f, PanelConnect.class, null).isVisible());
            assertFalse(f.getJogador().isConectado());
        }
    }

    /**
     * Reads a field declared on the object's own class, not one it inherits, bypassing access
     * checks.
     */
    static Object campo(Object o, String nome) throws Exception {
        Field f = o.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(o);
    }
}
