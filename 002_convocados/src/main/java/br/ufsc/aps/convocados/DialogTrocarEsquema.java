/*
 * Shows a dialog of large player labels, one per player in the given list, laid out in a grid.
 * Each label lets the user put that player back on the board. A click asks
 * PanelTabuleiro.adicionarJogador to place the player. Only when that returns true is the label
 * removed, the grid redrawn and the board rebuilt through montar. After the last label is removed
 * the dialog disposes itself.
 */
package br.ufsc.aps.convocados;

import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class DialogTrocarEsquema extends JDialog {

    public DialogTrocarEsquema(PanelTabuleiro parent, boolean modal, List<Jogador> jogadores) {
        super(parent.getParentFrame(), modal);
        // initComponents must run before montarLabels, because it creates panelBase; in the
        // reverse order adding labels would throw NullPointerException.
        initComponents();
        montarLabels(jogadores, parent);
        // o diálogo só é fechado quando todos os jogadores tiverem sido recolocados
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        panelBase = new JPanel();

        // The constructor replaces this with DO_NOTHING_ON_CLOSE afterwards, so this value never
        // takes effect.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // With two fixed rows, GridLayout adds columns when there are more than ten labels instead
        // of adding rows.
        panelBase.setLayout(new GridLayout(2, 5, 1, 1));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(panelBase, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(panelBase, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE));

        pack();
    }

    private void montarLabels(List<Jogador> jogadores, PanelTabuleiro parent) {
        for (Jogador j : jogadores) {
            LabelJogador lj = new LabelJogador(j, true);
            lj.addMouseListener(montarMouseListener(parent, lj));
            panelBase.add(lj);
        }
    }

    private void verificarSePanelBaseTaVazio() {
        if (panelBase.getComponents().length == 0) {
            dispose();
        }
    }

    private MouseListener montarMouseListener(final PanelTabuleiro parent, final LabelJogador lj) {
        return new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                // A false result leaves the label where it is, so the user can click it again.
                if (parent.adicionarJogador(true, lj.getJogador(), false)) {
                    panelBase.remove(lj);
                    // Lays out and redraws the labels left, so the one placed is gone from view.
                    panelBase.revalidate();
                    panelBase.repaint();
                    parent.montar();
                    // Runs after the removal, so it sees the updated component count and closes
                    // the dialog on the last player.
                    verificarSePanelBaseTaVazio();
                }
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        };
    }

    private JPanel panelBase;
}
