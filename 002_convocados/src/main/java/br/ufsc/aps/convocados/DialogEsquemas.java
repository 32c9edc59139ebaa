/*
 * Modal dialog offering exactly two tactical schemes as buttons. Clicking a button stores its
 * index and disposes the dialog. Because the dialog is modal, setVisible returns only after that,
 * and the caller then reads getSelectedIndex.
 */
package br.ufsc.aps.convocados;

import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class DialogEsquemas extends JDialog {

    private JButton bEsquema0;
    private JButton bEsquema1;
    private JLabel jLabel1;
    /**
     * Stays -1 until a button is clicked, then becomes 0 or 1.
     */
    int selectedIndex = -1;

    public int getSelectedIndex() {
        return selectedIndex;
    }


    /**
     * The list must hold at least two schemes. DO_NOTHING_ON_CLOSE is set after initComponents so
     * it replaces that method's DISPOSE_ON_CLOSE. The window cannot then be closed without
     * choosing, so the index is always 0 or 1.
     */
    public DialogEsquemas(java.awt.Frame parent, List<EsquemaTatico> esquemas) {
        super(parent, true);
        initComponents();
        // Each button's placeholder label is replaced by the scheme's toString text.
        this.bEsquema0.setText(esquemas.get(0).toString());
        this.bEsquema1.setText(esquemas.get(1).toString());
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.setLocationRelativeTo(parent);
    }

    /**
     * Creates the prompt label and two buttons. Each button's listener records its index before
     * disposing.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        bEsquema0 = new JButton();
        bEsquema1 = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jLabel1.setText("Escolha seu esquema tático inicial:");

        bEsquema0.setText("0");
        bEsquema0.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bEsquema0ActionPerformed(evt);
            }
        });

        bEsquema1.setText("1");
        bEsquema1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bEsquema1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // All three components stretch to the dialog width. The second button's preferred width of
        // 210 sets the dialog's starting width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bEsquema0, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bEsquema1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Stacks the label and the two buttons top to bottom, with an 18-pixel gap between the
        // buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bEsquema0)
                .addGap(18, 18, 18)
                .addComponent(bEsquema1)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    /**
     * The index is set before dispose, so it is ready when the modal setVisible returns.
     */
    private void bEsquema0ActionPerformed(java.awt.event.ActionEvent evt) {
        selectedIndex = 0;
        dispose();
    }

    private void bEsquema1ActionPerformed(java.awt.event.ActionEvent evt) {
        selectedIndex = 1;
        dispose();
    }

}
