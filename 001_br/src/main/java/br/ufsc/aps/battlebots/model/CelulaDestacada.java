/*
 * Pairs a button index with the color it should be highlighted in, letting a board square's
 * highlight be stored and passed around as one value.
 */
package br.ufsc.aps.battlebots.model;

import java.awt.Color;

public class CelulaDestacada {
    
    protected Integer btnIndex;
    protected Color btnColor;

    /**
     * Goes through the setters, so any logic added to them later also applies at construction.
     */
    public CelulaDestacada(Integer btnIndex, Color btnColor) {
        setBtnIndex(btnIndex);
        setBtnColor(btnColor);
    }
    
    public Integer getBtnIndex() {
        return btnIndex;
    }

    public void setBtnIndex(Integer btnIndex) {
        this.btnIndex = btnIndex;
    }

    public Color getBtnColor() {
        return btnColor;
    }

    public void setBtnColor(Color btnColor) {
        this.btnColor = btnColor;
    }
    
}
