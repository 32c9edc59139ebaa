/*
 * Main Swing window of the game: a menu whose items call a GameController, and a content pane that
 * switches between the configuration panel and the arena panel. The controller gets a reference to
 * this frame and calls back into it through the public methods, which show messages, prompt for
 * input, ask for confirmation and switch panels. main picks the Nimbus look and feel if it is
 * installed, then builds the frame on the event thread. reiniciarInterface hides both panels and
 * puts a new controller in the field, which the menu handlers read on each click.
 */
package br.ufsc.aps.battlebots.view;

import br.ufsc.aps.battlebots.controller.GameController;
import br.ufsc.aps.battlebots.enumeration.MensagemEnum;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class InterfaceJogo extends JFrame {

    protected String nome;
    protected String servidor;
    /**
     * Created by the field initializer before the constructor body runs, so the controller
     * receives this frame while the other fields are still null.
     */
    protected GameController gameController = new GameController(this);

    protected Container container;
    protected JMenu Menu;
    protected JMenuItem conectar;
    protected InterfaceConfig interfaceConfig;
    protected InterfaceArena interfaceArena;
    protected JMenuItem iniciarPartida;
    protected JMenuItem desconectar;
    protected JMenuBar menuBar;
    protected JMenuItem sair;

    /**
     * Default text offered in the server address prompt.
     */
    private static final String NOME_SERVIDOR = "servidor-jogos.example";

    public static void main(String args[]) {
        try {
            // Nimbus is used only if it is installed; otherwise the default look and feel stays,
            // and a failure to set it is logged rather than stopping startup.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex) {
            Logger.getLogger(InterfaceJogo.class.getName()).log(Level.SEVERE, null, ex);
        }

        EventQueue.invokeLater(() -> {
            new InterfaceJogo().setVisible(true);
        });
    }

    /**
     * Creates new form InterfaceJogo
     */
    public InterfaceJogo() {
        // The size set here does not last, because initComponents ends with pack(), which resizes
        // the frame to the layout's preferred size.
        this.setSize(350, 500);
        this.setResizable(false);
        this.setVisible(true);

        initComponents();
        // The configuration panel starts hidden; iniciarPartidaRede shows it when a match begins.
        interfaceConfig.setVisible(false);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        interfaceConfig = new InterfaceConfig(gameController);
        menuBar = new JMenuBar();
        Menu = new JMenu();
        conectar = new JMenuItem();
        iniciarPartida = new JMenuItem();
        desconectar = new JMenuItem();
        sair = new JMenuItem();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        Menu.setText("Menu");

        conectar.setText("Conectar");
        conectar.addActionListener(evt -> conectar(evt));
        Menu.add(conectar);

        iniciarPartida.setText("Iniciar Partida");
        iniciarPartida.addActionListener(evt -> iniciarPartidaActionPerformed(evt));
        Menu.add(iniciarPartida);

        desconectar.setText("Desconectar");
        // The lambda reads the field when the item is clicked, so it reaches the controller that
        // reiniciarInterface installed most recently.
        desconectar.addActionListener(evt -> gameController.desconectar());
        Menu.add(desconectar);

        sair.setText("Sair");
        sair.addActionListener(this::sairActionPerformed);
        Menu.add(sair);

        menuBar.add(Menu);

        setJMenuBar(menuBar);

        // One component fills the pane in both directions; 536 and 421 are its preferred width and
        // height, and its maximum size is unbounded.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(interfaceConfig, GroupLayout.DEFAULT_SIZE, 536, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(interfaceConfig, GroupLayout.DEFAULT_SIZE, 421, Short.MAX_VALUE)
        );

        pack();
    }

    private void sairActionPerformed(ActionEvent evt) {
        System.exit(0);
    }

    private void conectar(ActionEvent evt) {
        // Identification is asked for only when the controller reports no connection; otherwise an
        // error message is shown and nothing else happens.
        if (!this.gameController.getStatusConexao()) {
            Boolean conectado = false;
            HashMap<String, String> identificacao = this.solicitarIdentificacao();
            if (identificacao != null) {
                conectado = this.gameController.conectar(identificacao.get("nome"), identificacao.get("servidor"));
                if (conectado) {
                    this.mostrarMensagem(MensagemEnum.SUCESSO_CONECTAR.getMensagem());
                }
            }
        } else {
            this.mostrarMensagem(MensagemEnum.ERRO_CONECTAR.getMensagem());
        }
    }

    private HashMap<String, String> solicitarIdentificacao() {
        HashMap<String, String> identificacao = new HashMap<>();
        identificacao.put("nome", this.solicitarInfo(MensagemEnum.INFORMAR_NOME_JOGADOR.getMensagem(), null));
        identificacao.put("servidor", this.solicitarInfo(MensagemEnum.INFORMAR_ENDERECO_SERVIDOR.getMensagem(), NOME_SERVIDOR));
        // showInputDialog returns null when cancelled, so null and empty answers are both
        // rejected; the caller then sees null and makes no connection attempt.
        if (identificacao.get("nome") != null && !identificacao.get("nome").isEmpty() && (identificacao.get("servidor") != null && !identificacao.get("servidor").isEmpty())) {
            return identificacao;
        }
        this.mostrarMensagem(MensagemEnum.ERRO_DADOS_CONEXAO.getMensagem());
        return null;
    }

    private void iniciarPartidaActionPerformed(ActionEvent evt) {
        // The controller answers false when a match cannot start, and that is reported as a match
        // already in progress.
        Boolean partidaIniciada = this.gameController.iniciarPartida();
        if (!partidaIniciada) {
            this.mostrarMensagem(MensagemEnum.ERRO_PARTIDA_EM_ANDAMENTO.getMensagem());
        }
    }

    public JFrame getFrame() {
        return this;
    }

    public void mostrarMensagem(String mensagem) {
        JOptionPane.showMessageDialog(this, mensagem);
    }

    /**
     * Returns the typed text, or null if the dialog is cancelled; mensagemPadrão pre-fills the
     * input field.
     */
    public String solicitarInfo(String mensagem, String mensagemPadrão) {
        return JOptionPane.showInputDialog(this, mensagem, mensagemPadrão);
    }

    /**
     * Unlike the menu handler, this ignores the controller's result and shows no message.
     */
    public void iniciarPartida() {
        gameController.iniciarPartida();
    }

    /**
     * Each call makes a new arena panel and a new GroupLayout on the content pane, so the arena
     * takes the space the configuration panel used. The configuration panel is then hidden before
     * the arena starts executarMovimentos.
     */
    public void setArenaPanelVisible() {
        interfaceArena = new InterfaceArena(gameController);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);

        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(interfaceArena, GroupLayout.DEFAULT_SIZE, 536, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(interfaceArena, GroupLayout.DEFAULT_SIZE, 421, Short.MAX_VALUE)
        );

        interfaceConfig.setVisible(false);
        interfaceArena.setVisible(true);
        interfaceArena.executarMovimentos();
    }

    /**
     * Hides any arena left from an earlier match and shows the configuration panel again. The
     * arena view is generated at once only when comecoJogando is true; otherwise receberArena
     * triggers it later.
     */
    public void iniciarPartidaRede(Boolean comecoJogando) {
        if (this.interfaceArena != null) {
            this.interfaceArena.setVisible(false);
        }
        if (comecoJogando) {
            this.interfaceConfig.gerarVisualizacaoArena();
        }
        this.interfaceConfig.setVisible(true);
    }

    public void receberArena() {
        this.interfaceConfig.gerarVisualizacaoArena();
    }

    public InterfaceArena getInterfaceArena() {
        return interfaceArena;
    }

    public InterfaceConfig getInterfaceConfig() {
        return interfaceConfig;
    }

    /**
     * Returns JOptionPane.OK_OPTION, CANCEL_OPTION, or CLOSED_OPTION if the dialog is closed
     * without choosing.
     */
    public int solicitarConfirmacao(String mensagem) {
        return JOptionPane.showConfirmDialog(this, mensagem, "Confirmação", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * The panels are only hidden, not removed; the arena is checked for null because it exists
     * only after setArenaPanelVisible has run.
     */
    public void reiniciarInterface() {
        this.interfaceConfig.setVisible(false);
        if (this.getInterfaceArena() != null) {
            this.getInterfaceArena().setVisible(false);
        }
        this.gameController = new GameController(this);
    }

}
