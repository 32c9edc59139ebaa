/*
 * Holds a robot's team color code, its planned sequence of move codes and the index of the current
 * move. It is Serializable so it can be sent inside arena cells.
 */
package br.ufsc.aps.battlebots.model;

import br.ufsc.aps.battlebots.enumeration.CorEnum;

import java.io.Serializable;
import java.util.List;

public class Robo implements Serializable {
    
    protected List<Integer> seqMovimentos;
    protected Integer movAtual;
    protected Integer cor;
    
    /**
     * The color follows who starts: true gives AZUL (0), false gives VERMELHO (1). seqMovimentos
     * and movAtual stay null until their setters are called.
     */
    public Robo(Boolean comecoJogando) {
        this.setCor(comecoJogando ? CorEnum.AZUL.getValor() : CorEnum.VERMELHO.getValor());
    }

    public Integer getCor() {
        return cor;
    }

    public void setCor(Integer cor) {
        this.cor = cor;
    }

    public List<Integer> getSeqMovimentos() {
        return seqMovimentos;
    }

    public void setSeqMovimentos(List<Integer> seqMovimentos) {
        this.seqMovimentos = seqMovimentos;
    }

    public Integer getMovAtual() {
        return movAtual;
        
    }

    public void setMovAtual(Integer movAtual) {
        this.movAtual = movAtual;
    }
    
    
    
}
