package br.ufsc.aps.battlebots.model;

import br.ufsc.inf.leobr.cliente.Jogada;

/**
 * Sent whole to the opponent as a Jogada through the proxy, together with every Celula it holds.
 */
public class Arena implements Jogada {
    
    protected Celula[][] celulas;
    protected static final Integer NUM_LINHAS = 5;
    protected static final Integer NUM_COLUNAS = 5;
    
    public Arena() {
        celulas = new Celula[NUM_LINHAS][NUM_COLUNAS];
    }

    /**
     * Retorna a coleção de células
     * @return 
     */
    public Celula[][] getCelulas() {
        return celulas;
    }

    /**
     * Define a coleção de células
     * @param celulas 
     */
    public void setCelulas(Celula[][] celulas) {
        this.celulas = celulas;
    }
    
    
    
    /**
     * Adiciona uma nova célula
     * @param celula
     * @return Boolean
     */
    public Boolean addCelula(Celula celula) {
        Boolean result = false;
        // X selects the row and Y the column, and values outside 0–4 throw. An occupied slot is
        // never replaced; the call returns false instead.
        if(celulas[celula.getPosicaoX()][celula.getPosicaoY()] == null) {
            celulas[celula.getPosicaoX()][celula.getPosicaoY()] = celula;
            result = true;
        }
        return result;
    }
    
    /**
     * Retorna uma célula
     * @param x
     * @param y
     * @return Celula
     */
    public Celula getCelula(Integer x, Integer y) {
        // Null for any position that was never filled.
        return celulas[x][y];
    }
    
    
}
