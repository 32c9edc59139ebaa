/*
 * Swing label that shows a player as a flag image. The ratings, in defence-midfield-attack order,
 * are centred over the image, with the shirt number below. The big form is 100x100 with a 24-point
 * font, the small form 60x60 with a 14-point font.
 */
package br.ufsc.aps.convocados;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class LabelJogador extends JLabel {

    protected Jogador getJogador() {
        return jogador;
    }

    protected LabelJogador getMe() {
        return this;
    }

    public LabelJogador(LabelJogador lj) {
        // The copy shares the same Jogador object and keeps the same size.
        this(lj.jogador, lj.isBigLabel);
    }

    public LabelJogador(Jogador j, boolean isBigLabel) {
        jogador = j;
        this.isBigLabel = isBigLabel;
        String path;
        if (this.isBigLabel) {
            // The nationality must be non-null here, or the constructor throws
            // NullPointerException.
            path = j.getNacionalidade().getBandeiraGrande();
            setPreferredSize(new Dimension(100, 100));
            setMinimumSize(new Dimension(100, 100));
            setMaximumSize(new Dimension(100, 100));
            setFont(new Font("TAHOMA", Font.BOLD, 24));
        } else {
            path = j.getNacionalidade().getBandeiraPequena();
            setPreferredSize(new Dimension(60, 60));
            setMinimumSize(new Dimension(60, 60));
            setMaximumSize(new Dimension(60, 60));
            setFont(new Font("TAHOMA", Font.BOLD, 14));
        }
        // The path is the working directory plus the nationality's path, so the flags load only
        // when the program starts from the folder that holds resources; a missing file gives an
        // empty icon instead of an exception.
        ImageIcon icon = new ImageIcon(System.getProperty("user.dir") + path);
        setIcon(icon);
        setHorizontalTextPosition(JLabel.CENTER);
        setVerticalTextPosition(JLabel.CENTER);
        String text = "<html><p align=\"center\">"
                + jogador.getDefesa() + "-" + jogador.getMeioCampo() + "-" + jogador.getAtaque() + "</p>"
                + "<br/><p align=\"left\">"
                + jogador.getNumero() + "</p></html>";
        setText(text);
    }
    protected Jogador jogador = null;
    protected boolean isBigLabel;
}
