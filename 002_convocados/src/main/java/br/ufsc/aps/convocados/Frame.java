/*
 * Main window of the game. It creates an AtorJogador and a fixed 900x650 frame whose content pane
 * uses a CardLayout with two cards, "Connect" and "Tabuleiro". The window starts on "Connect", and
 * changePanels switches screens by card name. Both panels receive this frame in their
 * constructors.
 */
package br.ufsc.aps.convocados;

import java.awt.CardLayout;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class Frame extends JFrame {

    private AtorJogador jogador;
    private CardLayout layout = new CardLayout();

    private void initPanels(){
        layout.layoutContainer(getContentPane());
        PanelConnect cp = new PanelConnect(this) ;
        // These names are the keys that changePanels must use; CardLayout.show does nothing for an
        // unknown name.
        layout.addLayoutComponent(cp, "Connect");
        add(cp);
        PanelTabuleiro pt = new PanelTabuleiro(this);
        layout.addLayoutComponent(pt, "Tabuleiro");
        add(pt);
        repaint();
        changePanels("Connect");
    }


    public Frame() {
        super("Frame base - Convocados");
        jogador = new AtorJogador();
        // The layout must be set before initPanels adds the cards, and changePanels casts it back
        // to CardLayout.
        getContentPane().setLayout(layout);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(900, 650);
        setResizable(false);
        setLocationRelativeTo(null);
        initPanels();
    }

    protected AtorJogador getJogador() {
        return jogador;
    }

    protected void setJogador(AtorJogador jogador) {
        this.jogador = jogador;
    }

    public void changePanels(String nome) {
        CardLayout cl = (CardLayout) this.getContentPane().getLayout();
        cl.show(getContentPane(), nome);
    }

    public static void main(String[] args) {
        // If the system look and feel cannot be applied, the error is ignored and the default look
        // is kept.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (UnsupportedLookAndFeelException ex) {
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        Frame f = new Frame();
        f.setVisible(true);
    }
}
