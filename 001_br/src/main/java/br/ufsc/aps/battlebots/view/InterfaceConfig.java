/*
 * Runs the robot setup screen: a 5x5 grid of buttons shows the arena's highlighted cells, one
 * button per MovimentoEnum value adds a move, five labels list the chosen moves, and Limpar and
 * Iniciar Batalha act on that list. The move list, the arena and the legend all live in the
 * controller, read through interfaceJogo.gameController at each use. The panel keeps no copy of
 * them, so atualizarMovimentos re-reads the list after each change and each time the panel is
 * shown. The arena only appears once gerarVisualizacaoArena is called.
 */
package br.ufsc.aps.battlebots.view;

import br.ufsc.aps.battlebots.controller.GameController;
import br.ufsc.aps.battlebots.enumeration.MensagemEnum;
import br.ufsc.aps.battlebots.enumeration.MovimentoEnum;
import br.ufsc.aps.battlebots.model.CelulaDestacada;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Tela de configuração do robô: a arena, a legenda dos jogadores e a escolha dos cinco
 * movimentos.
 */
public class InterfaceConfig extends JPanel {

    /** A janela: reiniciarInterface troca seu controlador, e esta tela age sempre sobre o atual. */
    protected final InterfaceJogo interfaceJogo;

    /**
     * Filled with 25 buttons in initComponents; gerarVisualizacaoArena uses
     * CelulaDestacada.getBtnIndex directly as an index into this grid's components.
     */
    protected final JPanel posicoes = new JPanel(new GridLayout(5, 5));
    /**
     * Buttons are added in MovimentoEnum.values() order, so a component's index here is that
     * move's position in the enum; JogoTest clicks getComponent(n) to pick move n.
     */
    protected final JPanel botoesMovimento = new JPanel(new GridLayout(2, 4));
    /**
     * One label per slot of the sequence; atualizarMovimentos fills only as many moves as there
     * are labels here.
     */
    protected final JPanel movimentosEscolhidos = new JPanel(new GridLayout(5, 1));
    protected final JLabel legendaAzul = new JLabel();
    protected final JLabel legendaVermelho = new JLabel();
    protected final JButton limpar = new JButton("Limpar");
    protected final JButton iniciarBatalha = new JButton("Iniciar Batalha");

    /**
     * Only the window is kept, not the controller passed in, so later calls always reach whichever
     * controller the window holds at that time.
     */
    public InterfaceConfig(GameController gameController) {
        this.interfaceJogo = gameController.getInterfaceJogo();
        initComponents();
    }

    private void initComponents() {
        setPreferredSize(new java.awt.Dimension(536, 421));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout(10, 10));

        // Mesma ordem da InterfaceArena: o índice do botão é linha * 5 + coluna.
        for (int i = 0; i < 25; i++) {
            posicoes.add(new JButton());
        }
        for (MovimentoEnum movimento : MovimentoEnum.values()) {
            JButton botao = new JButton(imagem(movimento));
            botao.setToolTipText(movimento.name());
            // Each listener captures its own enum constant; the rule on the opening move is
            // checked in addMovimento, not here.
            botao.addActionListener(evt -> addMovimento(movimento));
            botoesMovimento.add(botao);
        }
        for (int i = 0; i < 5; i++) {
            movimentosEscolhidos.add(new JLabel());
        }
        // A preferred width of 0 keeps the move names from widening the EAST column, whose width
        // BorderLayout takes from its widest child; the buttons set it instead.
        movimentosEscolhidos.setPreferredSize(new java.awt.Dimension(0, 160));
        limpar.addActionListener(evt -> {
            // The controller's list is cleared first; the labels would keep showing the old moves
            // without the refresh that follows.
            interfaceJogo.gameController.limparMovimentos();
            atualizarMovimentos();
        });
        iniciarBatalha.addActionListener(evt -> iniciarBatalha());

        JLabel titulo = new JLabel("Arena");
        titulo.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        legendaAzul.setForeground(Color.BLUE);
        legendaVermelho.setForeground(Color.RED);
        JPanel legenda = new JPanel(new GridLayout(2, 1));
        legenda.add(legendaAzul);
        legenda.add(legendaVermelho);

        JPanel acoes = new JPanel(new GridLayout(1, 2));
        acoes.add(limpar);
        acoes.add(iniciarBatalha);
        JPanel configuracao = new JPanel(new BorderLayout(0, 10));
        configuracao.add(botoesMovimento, BorderLayout.NORTH);
        configuracao.add(movimentosEscolhidos, BorderLayout.CENTER);
        configuracao.add(acoes, BorderLayout.SOUTH);

        add(titulo, BorderLayout.NORTH);
        add(posicoes, BorderLayout.CENTER);
        add(legenda, BorderLayout.SOUTH);
        add(configuracao, BorderLayout.EAST);
    }

    /**
     * Desenha a arena e a legenda recebidas do controlador.
     */
    public void gerarVisualizacaoArena() {
        // All backgrounds are reset before repainting, so highlights from a previous arena do not
        // stay on cells that are now empty.
        Component[] botoes = posicoes.getComponents();
        for (Component botao : botoes) {
            botao.setBackground(null);
        }
        for (CelulaDestacada celula : interfaceJogo.gameController.recuperarCelulasDestacadas()) {
            // An index outside 0..24 would throw ArrayIndexOutOfBoundsException, since the grid
            // holds exactly 25 buttons.
            botoes[celula.getBtnIndex()].setBackground(celula.getBtnColor());
        }
        // The map is read by the keys "azul" and "vermelho"; a missing key yields null, which
        // leaves that label blank.
        HashMap<String, String> legenda = interfaceJogo.gameController.recuperarLegendaJogadores();
        legendaAzul.setText(legenda.get("azul"));
        legendaVermelho.setText(legenda.get("vermelho"));
    }

    /**
     * A cada nova rodada a tela volta com os movimentos escolhidos até então.
     */
    @Override
    public void setVisible(boolean visivel) {
        if (visivel) {
            // The labels are rebuilt before the panel becomes visible, so a new round shows the
            // controller's current list, including an empty one after a reset.
            atualizarMovimentos();
        }
        super.setVisible(visivel);
    }

    private void addMovimento(MovimentoEnum movimento) {
        // Movimentos vão de 0 a 3; os tiros começam em 4 e não podem abrir a sequência.
        if (interfaceJogo.gameController.getMovimentos().isEmpty() && movimento.getValor() > 3) {
            mostrarMensagem(MensagemEnum.MOVIMENTO_PROIBIDO.getMensagem());
        } else {
            // The stored number is getValor, and atualizarMovimentos turns it back into a constant
            // with values()[valor], so each value must match that constant's position in the enum.
            interfaceJogo.gameController.addMovimento(movimento.getValor());
            atualizarMovimentos();
        }
    }

    private void iniciarBatalha() {
        // The completeness check runs first. A false answer from solicitarInicioBatalha is only
        // reported here; JogoTest b3 shows the opponent still receiving the moves in that case.
        if (!interfaceJogo.gameController.movimentosConfigurados()) {
            mostrarMensagem(MensagemEnum.ERRO_SEQ_MOVIMENTOS_INCOMPLETA.getMensagem());
        } else if (!interfaceJogo.gameController.solicitarInicioBatalha()) {
            mostrarMensagem(MensagemEnum.JOGADOR_ADVERSARIO_NAO_PRONTO.getMensagem());
        }
    }

    private void atualizarMovimentos() {
        List<Integer> movimentos = interfaceJogo.gameController.getMovimentos();
        Component[] rotulos = movimentosEscolhidos.getComponents();
        // Worked example: with the list [2, 4], label 0 gets "1. " plus the name of values()[2],
        // label 1 gets "2. " plus the name of values()[4], and labels 2 to 4 get a null icon and
        // null text.
        for (int i = 0; i < rotulos.length; i++) {
            JLabel rotulo = (JLabel) rotulos[i];
            MovimentoEnum movimento = i < movimentos.size() ? MovimentoEnum.values()[movimentos.get(i)] : null;
            rotulo.setIcon(movimento == null ? null : imagem(movimento));
            rotulo.setText(movimento == null ? null : (i + 1) + ". " + movimento.name());
        }
    }

    private ImageIcon imagem(MovimentoEnum movimento) {
        // The path comes from the enum and is resolved by Class.getResource, relative to this
        // class's package unless it starts with "/".
        return new ImageIcon(getClass().getResource(movimento.getUrlImagem()));
    }

    public void mostrarMensagem(String mensagem) {
        // Modal dialog owned by this panel's window; it blocks the calling event handler until
        // closed, and JogoTest finds it by that owner.
        JOptionPane.showMessageDialog(this, mensagem);
    }
}
