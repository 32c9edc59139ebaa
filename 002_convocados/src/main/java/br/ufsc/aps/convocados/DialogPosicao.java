/*
 * Modal dialog that asks which field line (defense, midfield or attack) a player should take. Each
 * button stores the matching TipoPosicao and disposes the dialog. Cancelar, or closing the window,
 * leaves the choice as null, and callers read getTipoPosicao after setVisible returns.
 */
package br.ufsc.aps.convocados;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class DialogPosicao extends JDialog {

    private JButton bAtaque;
    private JButton bCancel;
    private JButton bDefesa;
    private JButton bMeio;
    private JLabel jLabel1;
    /**
     * null means no choice. It stays null if the window is closed and is set to null again by
     * Cancelar.
     */
    private TipoPosicao tp = null;

    /**
     * The modal argument is overridden by APPLICATION_MODAL. This blocks every window of the
     * application until the dialog is disposed, so setVisible(true) returns only after a choice or
     * a cancel.
     */
    public DialogPosicao(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.setModalityType(ModalityType.APPLICATION_MODAL);
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setLocationRelativeTo(parent);
    }

    /**
     * Creates the prompt label, Cancelar and the three position buttons. Each button's listener
     * sets tp and then disposes the dialog.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        bCancel = new JButton();
        bDefesa = new JButton();
        bMeio = new JButton();
        bAtaque = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jLabel1.setText("Escolha a posição:");

        bCancel.setText("Cancelar");
        bCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bCancelActionPerformed(evt);
            }
        });

        bDefesa.setText("Defesa");
        bDefesa.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bDefesaActionPerformed(evt);
            }
        });

        bMeio.setText("Meio Campo");
        bMeio.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bMeioActionPerformed(evt);
            }
        });

        bAtaque.setText("Ataque");
        bAtaque.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bAtaqueActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The three position buttons stretch to the full width. Cancelar keeps its preferred size,
        // and the label is fixed at 220 pixels wide, which sets the dialog's minimum width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(bAtaque, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(bMeio, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(bDefesa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(bCancel)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        // From top to bottom: the label, then Defesa, Meio Campo and Ataque with 18-pixel gaps. A
        // flexible gap of at least 44 pixels pushes Cancelar to the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bDefesa)
                .addGap(18, 18, 18)
                .addComponent(bMeio)
                .addGap(18, 18, 18)
                .addComponent(bAtaque)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 44, Short.MAX_VALUE)
                .addComponent(bCancel)
                .addContainerGap())
        );

        pack();
    }


    /**
     * Each handler stores its position before dispose, so the value is set when the modal
     * setVisible call returns.
     */
    private void bMeioActionPerformed(java.awt.event.ActionEvent evt) {
        tp = TipoPosicao.MEIO;
        dispose();
    }

    private void bDefesaActionPerformed(java.awt.event.ActionEvent evt) {
        tp = TipoPosicao.DEFESA;
        dispose();
    }

    private void bAtaqueActionPerformed(java.awt.event.ActionEvent evt) {
        tp = TipoPosicao.ATAQUE;
        dispose();
    }

    /**
     * Cancelar explicitly sets the result back to null, the same result as closing the window.
     */
    private void bCancelActionPerformed(java.awt.event.ActionEvent evt) {
        tp = null;
        dispose();
    }

    /**
     * Call after setVisible returns. null means the user cancelled or closed the dialog.
     */
    public TipoPosicao getTipoPosicao() {
        return tp;
    }

}
