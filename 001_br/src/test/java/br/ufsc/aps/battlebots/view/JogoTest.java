/*
 * End-to-end tests of two game windows over a real NetGames server. Each test starts Servidor.main
 * on a free port passed through the netgames.porta property, then builds two InterfaceJogo windows
 * and records the Proxy singleton each one picked up. The windows are driven as a user would:
 * buttons are clicked on the event thread, and each window's modal JOptionPane dialogs are found,
 * read and answered from the test thread. usarProxy swaps the singleton by reflection, which
 * decides which Proxy a controller built later will use. Every wait polls esperar for up to 30
 * seconds, and dialogs must be answered in the order the game opens them.
 */
package br.ufsc.aps.battlebots.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import br.ufsc.aps.battlebots.enumeration.MensagemEnum;
import br.ufsc.aps.battlebots.model.CelulaDestacada;
import br.ufsc.inf.leobr.cliente.Proxy;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;
import br.ufsc.inf.leobr.servidor.Servidor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Os trabalhos B1-B6: duas janelas do jogo, cada uma com seu Proxy, no servidor substituto. */
class JogoTest {

    /**
     * Each test gets fresh windows and proxies; the proxies are kept so that b6 can give each
     * window back its own.
     */
    private InterfaceJogo ana;
    private InterfaceJogo bia;
    private Proxy proxyAna;
    private Proxy proxyBia;

    @BeforeEach
    void iniciar() throws Exception {
        int porta = portaLivre();
        // The port goes only through this system property; b1 later points it at another free port
        // to make a connection fail.
        System.setProperty("netgames.porta", String.valueOf(porta));
        Thread servidor = new Thread(() -> {
            try {
                // Runs on its own thread so the test can go on. The thread is a daemon, so it
                // never keeps the JVM alive, and a startup failure shows up as a timeout in the
                // wait below.
                Servidor.main(new String[0]);
            } catch (Exception ex) {
                // porta ocupada: o teste falha ao conectar
            }
        });
        servidor.setDaemon(true);
        servidor.start();
        // Polls until a plain socket can connect, so no window tries to connect before the server
        // listens; the probe socket is closed at once.
        esperar(() -> {
            try (Socket socket = new Socket("localhost", porta)) {
                return true;
            } catch (Exception ex) {
                return false;
            }
        });
        ana = novoJogo();
        // Read right after ana's window is built, following the reset in novoJogo, so it holds
        // whatever instance that window obtained; the same is done for bia.
        proxyAna = Proxy.getInstance();
        bia = novoJogo();
        proxyBia = Proxy.getInstance();
        // Os controladores que reiniciarInterface cria depois ficam num Proxy à parte, sem conexão,
        // salvo onde o teste devolve a cada janela o seu (usarProxy).
        usarProxy(null);
    }

    @AfterEach
    void fechar() throws Exception {
        // Both windows are closed on the event thread, and the call waits, so no dialog or frame
        // carries over into the next test.
        SwingUtilities.invokeAndWait(() -> {
            ana.dispose();
            bia.dispose();
        });
    }

    @Test
    void b1Conectar() throws Exception {
        assertEquals(MensagemEnum.SUCESSO_CONECTAR.getMensagem(), conectar(ana, "Ana"));
        // Connecting a second time is rejected with ERRO_CONECTAR.
        clicar(ana.conectar);
        assertEquals(MensagemEnum.ERRO_CONECTAR.getMensagem(), ok(ana));

        // The helper still answers both prompts before reading the third dialog, so an empty name
        // is reported only after the server prompt too.
        assertEquals(MensagemEnum.ERRO_DADOS_CONEXAO.getMensagem(), conectar(bia, ""));
        System.setProperty("netgames.porta", String.valueOf(portaLivre()));
        assertEquals(new NaoPossivelConectarException().getMessage(), conectar(bia, "Bia"));
        // Lets the connect handler finish on the event thread before the status is read.
        edt();
        assertFalse(bia.gameController.getStatusConexao());
    }

    @Test
    void b2IniciarPartida() throws Exception {
        iniciarPartida();
        List<Color> arena = cores(ana);
        assertEquals(arena, cores(bia));
        // cores maps every colour other than blue, red and green to null, so exactly three
        // highlight colours must appear, and in the same cells in both windows.
        assertEquals(3, arena.stream().filter(Objects::nonNull).distinct().count());

        // Whoever starts is the blue side in both windows; the legend says "(Você)" only on each
        // player's own line.
        InterfaceJogo primeiro = ana.gameController.getComecoJogando() ? ana : bia;
        InterfaceJogo segundo = primeiro == ana ? bia : ana;
        assertEquals(nome(primeiro) + " (Você)", primeiro.interfaceConfig.legendaAzul.getText());
        assertEquals(nome(segundo) + " (Adversário)", primeiro.interfaceConfig.legendaVermelho.getText());
        assertEquals(nome(primeiro) + " (Adversário)", segundo.interfaceConfig.legendaAzul.getText());
        assertEquals(nome(segundo) + " (Você)", segundo.interfaceConfig.legendaVermelho.getText());

        clicar(ana.iniciarPartida);
        assertEquals(MensagemEnum.ERRO_PARTIDA_EM_ANDAMENTO.getMensagem(), ok(ana));
    }

    @Test
    void b3ConfigurarRobo() throws Exception {
        iniciarPartida();
        InterfaceConfig config = ana.interfaceConfig;
        // Index 4 is the first shot, which may not open a sequence.
        clicar(config.botoesMovimento.getComponent(4));
        assertEquals(MensagemEnum.MOVIMENTO_PROIBIDO.getMensagem(), ok(ana));
        clicar(config.iniciarBatalha);
        assertEquals(MensagemEnum.ERRO_SEQ_MOVIMENTOS_INCOMPLETA.getMensagem(), ok(ana));

        // Six clicks, but only the first five values are kept; the fifth label reads "5.
        // ATIRAR_DIREITA" for the value 5.
        escolher(ana, 0, 1, 2, 3, 5, 6);
        edt();
        assertEquals(Arrays.asList(0, 1, 2, 3, 5), ana.gameController.getMovimentos());
        assertEquals("5. ATIRAR_DIREITA", ((JLabel) config.movimentosEscolhidos.getComponent(4)).getText());
        clicar(config.limpar);
        edt();
        assertTrue(ana.gameController.getMovimentos().isEmpty());
        assertEquals(null, ((JLabel) config.movimentosEscolhidos.getComponent(0)).getText());

        escolher(ana, 2, 4, 5, 6, 7);
        clicar(config.iniciarBatalha);
        assertEquals(MensagemEnum.JOGADOR_ADVERSARIO_NAO_PRONTO.getMensagem(), ok(ana));
        esperar(() -> bia.gameController.isAdversarioPronto());
        // Player positions are 1 and 2, with 1 being the one who starts; the sequence is read from
        // bia's copy of ana's robot.
        int posicaoAna = ana.gameController.getComecoJogando() ? 1 : 2;
        assertEquals(Arrays.asList(2, 4, 5, 6, 7), bia.gameController.getRoboJogador(posicaoAna).getSeqMovimentos());
        // Limpar e novas escolhas depois do envio não mudam os movimentos enviados.
        clicar(config.limpar);
        escolher(ana, 0, 1, 2, 3, 0);
        edt();
        assertEquals(Arrays.asList(2, 4, 5, 6, 7), ana.gameController.getRoboJogador(posicaoAna).getSeqMovimentos());
    }

    @Test
    void b4Batalha() throws Exception {
        iniciarPartida();
        // Arena, histórico e pedido de jogar de novo mudam a tela só na thread da Swing.
        Set<String> foraDaSwing = new ConcurrentSkipListSet<>();
        // Records every repaint request made outside the event thread, along with the thread and
        // component class. Network callbacks that touch the screen directly would show up in this
        // set.
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                if (!SwingUtilities.isEventDispatchThread()) {
                    foraDaSwing.add(Thread.currentThread().getName() + ": " + c.getClass().getSimpleName());
                }
                super.addDirtyRegion(c, x, y, w, h);
            }
        });
        try {
            batalha();
        } finally {
            // Restoring the default manager in finally keeps the recorder from leaking into later
            // tests even when the battle fails.
            RepaintManager.setCurrentManager(null);
        }
        assertEquals(Set.of(), foraDaSwing);
        // Cancelar encerra a partida nas duas janelas.
        esperar(() -> !ana.getInterfaceArena().isVisible() && !bia.getInterfaceArena().isVisible());
        assertFalse(ana.gameController.getPartidaEmAndamento() || bia.gameController.getPartidaEmAndamento());
    }

    /** Ana escolhe e espera; Bia escolhe e começa; as duas veem a mesma batalha e cancelam. */
    private void batalha() throws Exception {
        escolher(ana, 2, 7, 3, 4, 2);
        clicar(ana.interfaceConfig.iniciarBatalha);
        assertEquals(MensagemEnum.JOGADOR_ADVERSARIO_NAO_PRONTO.getMensagem(), ok(ana));
        esperar(() -> bia.gameController.isAdversarioPronto());
        escolher(bia, 1, 1, 6, 0, 0);
        clicar(bia.interfaceConfig.iniciarBatalha);
        // The battle has started only once both arena windows exist and both setup screens are
        // hidden.
        esperar(() -> ana.getInterfaceArena() != null && bia.getInterfaceArena() != null
                && !ana.interfaceConfig.isVisible() && !bia.interfaceConfig.isVisible());

        batalhaIgual(JOptionPane.CANCEL_OPTION);
    }

    @Test
    void b5JogarNovamenteQuandoUmRespondeAntes() throws Exception {
        iniciarPartida();
        InterfaceJogo primeiro = ana.gameController.getComecoJogando() ? ana : bia;
        InterfaceJogo segundo = primeiro == ana ? bia : ana;
        escolher(primeiro, 2, 7, 3, 4, 2);
        clicar(primeiro.interfaceConfig.iniciarBatalha);
        ok(primeiro);
        esperar(() -> segundo.gameController.isAdversarioPronto());
        escolher(segundo, 0, 4, 5, 6, 7);
        clicar(segundo.interfaceConfig.iniciarBatalha);
        // The result dialog is read but left open; the second player answers it only later, after
        // the first has already replayed.
        mensagem(segundo);

        // Quem começa aceita primeiro: nova arena, movimentos e pronto antes de o outro responder.
        ok(primeiro);
        esperar(() -> primeiro.interfaceConfig.isVisible() && cores(segundo).equals(cores(primeiro)));
        escolher(primeiro, 3, 5, 2, 6, 4);
        clicar(primeiro.interfaceConfig.iniciarBatalha);
        assertEquals(MensagemEnum.JOGADOR_ADVERSARIO_NAO_PRONTO.getMensagem(), ok(primeiro));
        esperar(() -> segundo.gameController.isAdversarioPronto());
        ok(segundo);
        esperar(() -> segundo.interfaceConfig.isVisible());
        assertEquals(cores(primeiro), cores(segundo));
        // The second player's setup screen comes back with an empty move list, even though the
        // opponent had already sent new moves.
        assertEquals(null, ((JLabel) segundo.interfaceConfig.movimentosEscolhidos.getComponent(0)).getText());

        escolher(segundo, 1, 7, 0, 4, 5);
        clicar(segundo.interfaceConfig.iniciarBatalha);
        batalhaIgual(JOptionPane.CANCEL_OPTION);
    }

    @Test
    void b6Desconectar() throws Exception {
        iniciarPartida();
        clicar(ana.desconectar);
        // Cancelling the confirmation must leave the connection up.
        assertEquals(MensagemEnum.CONFIRMAR_DESCONECTAR.getMensagem(), responder(ana, JOptionPane.CANCEL_OPTION));
        edt();
        assertTrue(ana.gameController.getStatusConexao());

        // Os novos controladores de cada janela usam o Proxy dela, como num processo só seu.
        usarProxy(proxyAna);
        Object antigoAna = ana.gameController;
        Object antigoBia = bia.gameController;
        clicar(ana.desconectar);
        ok(ana);
        esperar(() -> ana.gameController != antigoAna);
        usarProxy(proxyBia);
        // The opponent's window learns of the exit by name and must also be reset.
        assertEquals("O adversário Ana saiu da partida.", ok(bia));
        esperar(() -> bia.gameController != antigoBia);
        // Nenhuma batalha foi mostrada ainda: as duas telas voltam ao início mesmo assim.
        esperar(() -> !ana.interfaceConfig.isVisible() && !bia.interfaceConfig.isVisible());
        assertFalse(ana.gameController.getStatusConexao() || bia.gameController.getStatusConexao());

        // Uma nova partida nas mesmas janelas: a mesma arena e a mesma batalha nos dois lados.
        iniciarPartida();
        esperar(() -> cores(ana).equals(cores(bia)));
        batalha();
    }

    /** Espera o resultado nas duas janelas, confere que é o mesmo jogo e responde. */
    private void batalhaIgual(int resposta) throws Exception {
        // Both result dialogs are read before either is answered, so the histories are compared
        // while both windows still show the finished battle.
        String doAna = mensagem(ana);
        String daBia = mensagem(bia);
        List<String> historico = historico(ana);
        assertEquals(historico, historico(bia));
        assertTrue(historico.size() >= 2);
        String vence = MensagemEnum.VENCEDOR.getMensagem();
        String perde = MensagemEnum.PERDEDOR.getMensagem();
        String empate = MensagemEnum.EMPATE.getMensagem();
        // The results must mirror each other: one wins while the other loses, or both draw.
        assertTrue(doAna.startsWith(vence) && daBia.startsWith(perde) || doAna.startsWith(perde) && daBia.startsWith(vence)
                || doAna.startsWith(empate) && daBia.startsWith(empate), doAna + " / " + daBia);
        assertTrue(doAna.endsWith(MensagemEnum.JOGAR_NOVAMENTE.getMensagem()));
        responder(ana, resposta);
        responder(bia, resposta);
    }

    private void iniciarPartida() throws Exception {
        // Connects both players, then both ask to start; the screens count as ready once each grid
        // shows a blue cell.
        assertEquals(MensagemEnum.SUCESSO_CONECTAR.getMensagem(), conectar(ana, "Ana"));
        assertEquals(MensagemEnum.SUCESSO_CONECTAR.getMensagem(), conectar(bia, "Bia"));
        clicar(ana.iniciarPartida);
        clicar(bia.iniciarPartida);
        esperar(() -> ana.interfaceConfig.isVisible() && bia.interfaceConfig.isVisible()
                && cores(ana).contains(Color.BLUE) && cores(bia).contains(Color.BLUE));
    }

    private static String conectar(InterfaceJogo jogo, String nome) throws Exception {
        // Three dialogs in order: the name prompt, the server prompt and the result message.
        clicar(jogo.conectar);
        responder(jogo, nome);
        responder(jogo, "localhost");
        return ok(jogo);
    }

    /**
     * Each value is an index into botoesMovimento, which equals its enum position.
     */
    private static void escolher(InterfaceJogo jogo, int... movimentos) {
        for (int movimento : movimentos) {
            clicar(jogo.interfaceConfig.botoesMovimento.getComponent(movimento));
        }
    }

    private String nome(InterfaceJogo jogo) {
        return jogo == ana ? "Ana" : "Bia";
    }

    /** As cores destacadas na tela de configuração, célula a célula (null: sem destaque). */
    private static List<Color> cores(InterfaceJogo jogo) {
        List<Color> cores = new ArrayList<>();
        for (Component botao : jogo.interfaceConfig.posicoes.getComponents()) {
            Color cor = botao.getBackground();
            cores.add(Arrays.asList(Color.BLUE, Color.RED, Color.GREEN).contains(cor) ? cor : null);
        }
        return cores;
    }

    private static List<String> historico(InterfaceJogo jogo) {
        List<String> historico = new ArrayList<>();
        for (CelulaDestacada celula : jogo.gameController.getHistoricoMovimentos()) {
            // Each history entry is turned into a string so the two windows' histories compare as
            // plain lists.
            historico.add(celula.getBtnIndex() + " " + celula.getBtnColor());
        }
        return historico;
    }

    private static InterfaceJogo novoJogo() throws Exception {
        // Clears the singleton before the window is built; the window then gets a different Proxy
        // from any window created before it.
        usarProxy(null);
        InterfaceJogo[] jogo = new InterfaceJogo[1];
        // Built on the event thread and waited for; the one-element array carries the window out
        // of the lambda.
        SwingUtilities.invokeAndWait(() -> jogo[0] = new InterfaceJogo());
        return jogo[0];
    }

    private static void usarProxy(Proxy proxy) throws Exception {
        // The static field instancia is set through reflection, since the test swaps the instance
        // directly.
        Field instancia = Proxy.class.getDeclaredField("instancia");
        instancia.setAccessible(true);
        instancia.set(null, proxy);
    }

    private static int portaLivre() throws Exception {
        // Port 0 lets the operating system choose a free port; the socket is closed on return,
        // leaving the port free for the server.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void clicar(Component botao) {
        // invokeLater rather than invokeAndWait, because a click can open a modal dialog that
        // blocks the event thread until the test thread answers it.
        SwingUtilities.invokeLater(((AbstractButton) botao)::doClick);
    }

    private static void edt() throws Exception {
        // An empty task that returns only after every event queued before it has run.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static String ok(InterfaceJogo jogo) throws Exception {
        return responder(jogo, JOptionPane.OK_OPTION);
    }

    /** Espera o próximo diálogo da janela, devolve a mensagem e o deixa aberto. */
    private static String mensagem(InterfaceJogo jogo) throws Exception {
        return String.valueOf(painel(jogo).getMessage());
    }

    /** Espera o próximo diálogo da janela e o responde: texto para pedidos, OK_OPTION/CANCEL_OPTION. */
    private static String responder(InterfaceJogo jogo, Object resposta) throws Exception {
        // An input dialog receives the text and then OK; a message or confirm dialog receives the
        // given option directly. Both are set on the event thread.
        JOptionPane painel = painel(jogo);
        String mensagem = String.valueOf(painel.getMessage());
        SwingUtilities.invokeAndWait(() -> {
            if (resposta instanceof String) {
                painel.setInputValue(resposta);
            }
            painel.setValue(resposta instanceof String ? JOptionPane.OK_OPTION : resposta);
        });
        return mensagem;
    }

    private static JOptionPane painel(InterfaceJogo jogo) throws Exception {
        JOptionPane[] painel = new JOptionPane[1];
        // Polls until the window shows a dialog that has not yet been answered.
        esperar(() -> (painel[0] = dialogo(jogo)) != null);
        // O JOptionPane volta a UNINITIALIZED_VALUE ao tratar seu COMPONENT_SHOWN: responde só depois dele.
        Thread.sleep(50);
        edt();
        return painel[0];
    }

    private static JOptionPane dialogo(InterfaceJogo jogo) {
        for (Window janela : Window.getWindows()) {
            // Only showing JDialogs owned by this window are considered. A JOptionPane whose value
            // is already set has been answered and is still closing, so it is skipped.
            if (janela instanceof JDialog && janela.isShowing() && janela.getOwner() == jogo) {
                Component painel = ((JDialog) janela).getContentPane().getComponent(0);
                if (painel instanceof JOptionPane && ((JOptionPane) painel).getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                    return (JOptionPane) painel;
                }
            }
        }
        return null;
    }

    private static void esperar(BooleanSupplier condicao) throws InterruptedException {
        // Gives up after 30 seconds, polling every 20 ms; fail throws, which ends the loop.
        long limite = System.currentTimeMillis() + 30000;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                fail("tempo esgotado");
            }
            Thread.sleep(20);
        }
    }
}
