/*
 * Maps the two team colors to the integer codes 0 and 1 that a robot stores as its color.
 */
package br.ufsc.aps.battlebots.enumeration;

/**
 * Cores das equipes
 */
public enum CorEnum {
    AZUL(0), 
    VERMELHO(1);
    
    protected final Integer valor;

    private CorEnum(Integer valor) {
        this.valor = valor;
    }

    public int getValor() {
        return valor;
    }
}
