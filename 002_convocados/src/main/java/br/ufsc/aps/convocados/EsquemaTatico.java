/*
 * Holds a tactical formation as three counts: defence, midfield and attack. The counts are set
 * once in the constructor and have no setters. equals and hashCode both use all three counts.
 * toString prints them in defence-midfield-attack order, so new EsquemaTatico(4, 4, 2) gives
 * "4-4-2".
 */
package br.ufsc.aps.convocados;

import java.io.Serializable;

public class EsquemaTatico implements Serializable {

    /**
     * Arguments come in defence, midfield, attack order, the same order toString uses.
     */
    public EsquemaTatico(int defesa, int meio, int ataque) {
        this.ataque = ataque;
        this.defesa = defesa;
        this.meio = meio;
    }

    @Override
    public String toString() {
        return getDefesa() + "-" + getMeio() + "-" + getAtaque();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Comparing classes exactly means an instance of a subclass never equals an instance of
        // this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final EsquemaTatico other = (EsquemaTatico) obj;
        if (this.getAtaque() != other.getAtaque()) {
            return false;
        }
        if (this.getDefesa() != other.getDefesa()) {
            return false;
        }
        if (this.getMeio() != other.getMeio()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example for 4-4-2: 5 becomes 17*5+2=87, then 17*87+4=1483, then 17*1483+4=25215.
        int hash = 5;
        hash = 17 * hash + this.getAtaque();
        hash = 17 * hash + this.getDefesa();
        hash = 17 * hash + this.getMeio();
        return hash;
    }

    public int getAtaque() {
        return ataque;
    }

    public int getDefesa() {
        return defesa;
    }

    public int getMeio() {
        return meio;
    }
    private int ataque;
    private int defesa;
    private int meio;
}
