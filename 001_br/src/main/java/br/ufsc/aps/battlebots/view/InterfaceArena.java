/*
 * Swing panel that shows a 5x5 board of buttons and a ten-slot move history, and colours them from
 * cell lists the game controller supplies. executarMovimentos runs the battle on a new thread. It
 * alternates one move of each robot from their move sequences. After every move it blocks while
 * the event thread clears the board, repaints the highlighted cells and the history, then sleeps
 * for a second. When the loop ends, the controller's result text is shown in a confirmation dialog
 * that either restarts or ends the match. The drawing methods rely on controller indices matching
 * the order in which buttons were added to their panels.
 */
package br.ufsc.aps.battlebots.view;

import br.ufsc.aps.battlebots.controller.GameController;
import br.ufsc.aps.battlebots.enumeration.CorEnum;
import br.ufsc.aps.battlebots.enumeration.MensagemEnum;
import br.ufsc.aps.battlebots.enumeration.MovimentoEnum;
import br.ufsc.aps.battlebots.model.CelulaDestacada;
import br.ufsc.aps.battlebots.model.Robo;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Representação da arena do jogo Battlebots
 */
public class InterfaceArena extends javax.swing.JPanel {

    /**
     * Supplies robot positions, move sequences, highlighted cells and history, and receives each
     * move plus the final restart or end decision.
     */
    protected final GameController gameController;

    /**
     * Pause after each redraw. It sets the pace of the whole battle, since the battle thread
     * sleeps this long after every single move.
     */
    protected static final Long TEMPO_MILISEGUNDOS = 1000L;

    public InterfaceArena(GameController gameController) {
        setVisible(true);
        // Assigned before montaArena runs, because montaArena reads the highlighted cells from the
        // controller.
        this.gameController = gameController;
        initComponents();
        // Must follow initComponents, since it indexes into the buttons that method adds to the
        // board panel.
        montaArena();
    }

    /**
     * Inicia a execução da batalha.
     */
    public void executarMovimentos() {
        // The battle runs off the Swing event thread so the sleeps between moves do not freeze the
        // window; every component update is handed back to the event thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blue index is paired with player 1's robot and the red index with player 2's
                // below; each index is replaced as its robot moves.
                Integer indexRobo1 = gameController.recuperarPosicaoRobo(CorEnum.AZUL.getValor());
                Integer indexRobo2 = gameController.recuperarPosicaoRobo(CorEnum.VERMELHO.getValor());

                Robo roboUm = gameController.getRoboJogador(1);
                Robo roboDois = gameController.getRoboJogador(2);

                // Only the first robot's sequence length bounds the loop, and the second robot's
                // sequence is read at the same index, so it must be at least as long. The loop
                // also stops once the controller reports the match is no longer in progress.
                for (int i = 0; i < roboUm.getSeqMovimentos().size() && gameController.getPartidaEmAndamento(); i++) {
                    // executarJogada returns either a Boolean or an Integer. Boolean true ends the
                    // battle. Boolean false keeps the robot's current index and the battle
                    // continues. An Integer is the robot's new cell index, used for its next move.
                    Object aux = gameController.executarJogada(roboUm.getSeqMovimentos().get(i), indexRobo1, roboUm.getCor());
                    if (aux instanceof Boolean) {
                        if ((Boolean)aux)
                            break;
                    } else {
                        indexRobo1 = (Integer)aux;
                    }
                    
                    // Redrawn after each single move rather than each round, so a full round of
                    // two moves takes about two seconds.
                    atualizarInformacoesBatalha();

                    // Reached only if robot one's move did not end the battle; a break above skips
                    // this move and its redraw.
                    aux = gameController.executarJogada(roboDois.getSeqMovimentos().get(i), indexRobo2, roboDois.getCor());
                    if (aux instanceof Boolean) {
                        if ((Boolean)aux)
                            break;
                    } else {
                        indexRobo2 = (Integer)aux;
                    }
                    
                    atualizarInformacoesBatalha();
                }

                // Reached whether the loop ended by a finishing move, by the match stopping, or by
                // running out of moves; the result text from finalizaPartida goes into the replay
                // prompt, which is shown on the Swing event thread.
                String resultado = gameController.finalizaPartida();
                EventQueue.invokeLater(() -> solicitarReinicioPartida(resultado));
            }
        }).start();
    }

    /***
    * Solicita ao usuário se este deseja reinicar a partida
    *
    * @param mensagem mensagem com a situação atual da partida
    */
    public void solicitarReinicioPartida(String mensagem) {
        // The dialog offers OK and Cancel. Closing the window yields CLOSED_OPTION, which, like
        // Cancel, falls to the branch that ends the match.
        int resposta = solicitarConfirmacao(mensagem + " " + MensagemEnum.JOGAR_NOVAMENTE.getMensagem());

        if (resposta == JOptionPane.OK_OPTION) {
            gameController.reiniciarPartida();
        } else {
            gameController.encerrarPartida();
        }
    }

    /***
     * Atualiza a arena e o histórico de movimentos.
     * Este método prossegue a execução em 1 segundo para permitir
     * que o jogador possa verificar todos os movimentos.
     */
    private void atualizarInformacoesBatalha() {
        // The only caller is the battle thread; invokeAndWait throws an Error if called from the
        // event dispatch thread itself.
        try {
            // The cells and the history are redrawn on the Swing event thread while the battle
            // thread waits. Clearing first is needed because montaArena colours only the
            // highlighted cells, so cells no longer highlighted would keep their old colour.
            EventQueue.invokeAndWait(() -> {
                limpaCelulas();
                montaArena();
                atualizaHistoricoMovimentos();
            });
            // Sleeps only after the redraw has finished, so each board state stays on screen for
            // the full second.
            Thread.sleep(TEMPO_MILISEGUNDOS);
        } catch (InvocationTargetException e) {
            // A failure inside the redraw is unwrapped and rethrown, which ends the battle thread
            // before finalizaPartida and the replay prompt are reached.
            throw new IllegalStateException(e.getCause());
        } catch (InterruptedException e) {
            // Restore interrupt
            Thread.currentThread().interrupt();
        }
    }

    /***
     * Obtém o index do atributo gráfico que representa a célula
     * @param x index da linha
     * @param y index da coluna
     * @return index gráfico representando a célula
     */
    private Integer getIndex(Integer x, Integer y) {
        // Row-major index of cell (x, y), matching the order buttons are added to the board panel.
        // For example, (2, 3) gives 2 * 5 + 3 = 13, which is posicao23.
        return x * 5 + y;
    }

    // GRAPHICAL COMPONENTS - GENERATED BY THE IDE ------------------------|
    /**
     * Inicializa os componentes gráficos. Este método é chamado a partir do
     * construtor.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jTextField1 = new javax.swing.JTextField();
        posicoes = new javax.swing.JPanel();
        posicao00 = new javax.swing.JButton();
        posicao01 = new javax.swing.JButton();
        posicao02 = new javax.swing.JButton();
        posicao03 = new javax.swing.JButton();
        posicao04 = new javax.swing.JButton();
        posicao10 = new javax.swing.JButton();
        posicao11 = new javax.swing.JButton();
        posicao12 = new javax.swing.JButton();
        posicao13 = new javax.swing.JButton();
        posicao14 = new javax.swing.JButton();
        posicao20 = new javax.swing.JButton();
        posicao21 = new javax.swing.JButton();
        posicao22 = new javax.swing.JButton();
        posicao23 = new javax.swing.JButton();
        posicao24 = new javax.swing.JButton();
        posicao30 = new javax.swing.JButton();
        posicao31 = new javax.swing.JButton();
        posicao32 = new javax.swing.JButton();
        posicao33 = new javax.swing.JButton();
        posicao34 = new javax.swing.JButton();
        posicao40 = new javax.swing.JButton();
        posicao41 = new javax.swing.JButton();
        posicao42 = new javax.swing.JButton();
        posicao43 = new javax.swing.JButton();
        posicao44 = new javax.swing.JButton();
        historicoMovimentos = new javax.swing.JPanel();
        movimento1 = new javax.swing.JButton();
        movimento2 = new javax.swing.JButton();
        movimento3 = new javax.swing.JButton();
        movimento4 = new javax.swing.JButton();
        movimento5 = new javax.swing.JButton();
        movimento6 = new javax.swing.JButton();
        movimento7 = new javax.swing.JButton();
        movimento8 = new javax.swing.JButton();
        movimento9 = new javax.swing.JButton();
        movimento10 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();

        jTextField1.setText("jTextField1");

        setPreferredSize(new java.awt.Dimension(461, 342));

        // Buttons are added row by row, so component index i is row i / 5, column i % 5.
        // montaArena and limpaCelulas depend on this order. For example, index 7 is posicao12.
        posicoes.setLayout(new java.awt.GridLayout(5, 5));
        posicoes.add(posicao00);
        posicoes.add(posicao01);
        posicoes.add(posicao02);
        posicoes.add(posicao03);
        posicoes.add(posicao04);
        posicoes.add(posicao10);
        posicoes.add(posicao11);
        posicoes.add(posicao12);
        posicoes.add(posicao13);
        posicoes.add(posicao14);
        posicoes.add(posicao20);
        posicoes.add(posicao21);
        posicoes.add(posicao22);
        posicoes.add(posicao23);
        posicoes.add(posicao24);
        posicoes.add(posicao30);
        posicoes.add(posicao31);
        posicoes.add(posicao32);
        posicoes.add(posicao33);
        posicoes.add(posicao34);
        posicoes.add(posicao40);
        posicoes.add(posicao41);
        posicoes.add(posicao42);
        posicoes.add(posicao43);
        posicoes.add(posicao44);

        // Ten history slots in 5 rows of 2, filled left to right and then down.
        // atualizaHistoricoMovimentos fills them in this same order, entry i into slot i.
        historicoMovimentos.setLayout(new java.awt.GridLayout(5, 2));
        historicoMovimentos.add(movimento1);
        historicoMovimentos.add(movimento2);
        historicoMovimentos.add(movimento3);
        historicoMovimentos.add(movimento4);
        historicoMovimentos.add(movimento5);
        historicoMovimentos.add(movimento6);
        historicoMovimentos.add(movimento7);
        historicoMovimentos.add(movimento8);
        historicoMovimentos.add(movimento9);
        historicoMovimentos.add(movimento10);

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel1.setText("Histórico");

        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        jLabel2.setText("Arena");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        // Horizontally, the history column (label 82 px, panel 97 px) sits to the left of the 365
        // px board, with an 11 px gap between them and 28 px at the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(historicoMovimentos, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(posicoes, javax.swing.GroupLayout.PREFERRED_SIZE, 365, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(28, 28, 28))
        );
        // Vertically, the two columns are laid out independently. The board column is centred with
        // a 312 px board. The history label starts 79 px from the top, above a 208 px history
        // panel.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(posicoes, javax.swing.GroupLayout.PREFERRED_SIZE, 312, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(79, 79, 79)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(historicoMovimentos, javax.swing.GroupLayout.PREFERRED_SIZE, 208, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /***
     * Monta o tabuleiro da arena do Battlebots.
     */
    public void montaArena() {
        // Each cell's getBtnIndex is a component index into the board panel, so it must be in
        // 0..24 or the array access fails. Cells absent from the list keep their current
        // background.
        CelulaDestacada[] celulas = gameController.recuperarCelulasDestacadas();
        Component[] botoes = posicoes.getComponents();
        for (CelulaDestacada celula : celulas) {
            JButton botao = ((JButton) botoes[celula.getBtnIndex()]);
            botao.setBackground(celula.getBtnColor());
            botoes[celula.getBtnIndex()] = botao;
        }
    }

    /***
     * Atualiza o historico de movimentos do jogo
     */
    public void atualizaHistoricoMovimentos() {
        // Here getBtnIndex is not a board cell. It is an ordinal into MovimentoEnum that picks the
        // move's icon, while the colour comes from the entry itself.
        List<CelulaDestacada> movimentos = gameController.getHistoricoMovimentos();
        Component[] historico = historicoMovimentos.getComponents();
        Integer count = 0;

        // The history list must hold at most ten entries, one per slot. Slots beyond the list's
        // size keep whatever they last showed.
        for (int i = 0; i < movimentos.size(); i++) {

            Integer movimento = movimentos.get(i).getBtnIndex();
            Color cor = movimentos.get(i).getBtnColor();

            JButton botao = ((JButton) historico[count]);
            botao.setBackground(cor);
            // The ordinal must lie within MovimentoEnum's constants, and the image is loaded as a
            // classpath resource on every redraw.
            botao.setIcon(new javax.swing.ImageIcon(getClass().getResource(MovimentoEnum.values()[movimento].getUrlImagem())));
            historico[count] = botao;
            count++;
        }
    }

    /***
     * Método auxiliar para mostrar mensagens ao usuário
     * @param mensagem a ser apresentada
     */
    public void mostrarMensagem(String mensagem) {
        // Modal dialog placed over this panel; it blocks the calling thread until dismissed.
        JOptionPane.showMessageDialog(this, mensagem);
    }

    /***
     * Método auxiliar para solicitar a confirmação de uma mensagem ao usuário
     * @param mensagem a ser apresentada
     * @return opção escolhida pelo usuário
     */
    public int solicitarConfirmacao(String mensagem) {
        // Returns OK_OPTION, CANCEL_OPTION or CLOSED_OPTION. solicitarReinicioPartida treats
        // anything other than OK as ending the match.
        return JOptionPane.showConfirmDialog(this, mensagem, "Confirmação", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Percorre as células que representam a arena, removendo as marcações de movimentos efetuados
     */
    public void limpaCelulas() {
        // A null background makes each button inherit its parent's background again, so every cell
        // returns to the default look before the highlighted cells are repainted.
        Component[] botoes = posicoes.getComponents();

        for (int i = 0; i < botoes.length; i++) {
            // Applies to all 25 cells, including ones that montaArena will colour again straight
            // after.
            botoes[i].setBackground(null);
        }
    }

    // Variables declaration - do not modify                     
    private javax.swing.JPanel historicoMovimentos;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JTextField jTextField1;
    /**
     * History slots. The panel order, 1 through 10, is set by the add calls in initComponents, not
     * by the order of these declarations.
     */
    private javax.swing.JButton movimento1;
    private javax.swing.JButton movimento10;
    private javax.swing.JButton movimento2;
    private javax.swing.JButton movimento3;
    private javax.swing.JButton movimento4;
    private javax.swing.JButton movimento5;
    private javax.swing.JButton movimento6;
    private javax.swing.JButton movimento7;
    private javax.swing.JButton movimento8;
    private javax.swing.JButton movimento9;
    /**
     * Board buttons named by row digit then column digit. The drawing code reaches them through
     * their component order in posicoes, not through these fields.
     */
    private javax.swing.JButton posicao00;
    private javax.swing.JButton posicao01;
    private javax.swing.JButton posicao02;
    private javax.swing.JButton posicao03;
    private javax.swing.JButton posicao04;
    private javax.swing.JButton posicao10;
    private javax.swing.JButton posicao11;
    private javax.swing.JButton posicao12;
    private javax.swing.JButton posicao13;
    private javax.swing.JButton posicao14;
    private javax.swing.JButton posicao20;
    private javax.swing.JButton posicao21;
    private javax.swing.JButton posicao22;
    private javax.swing.JButton posicao23;
    private javax.swing.JButton posicao24;
    private javax.swing.JButton posicao30;
    private javax.swing.JButton posicao31;
    private javax.swing.JButton posicao32;
    private javax.swing.JButton posicao33;
    private javax.swing.JButton posicao34;
    private javax.swing.JButton posicao40;
    private javax.swing.JButton posicao41;
    private javax.swing.JButton posicao42;
    private javax.swing.JButton posicao43;
    private javax.swing.JButton posicao44;
    /**
     * Holds the 25 board buttons. Its component array is the shared index space used by montaArena
     * and limpaCelulas.
     */
    private javax.swing.JPanel posicoes;
    // End of variables declaration                   
}
