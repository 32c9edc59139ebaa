/*
 * Describes one square of the arena grid: its coordinates, the robot standing on it (null when
 * empty) and whether it is an obstacle. Being Serializable lets cells travel inside an Arena sent
 * over the network.
 */
package br.ufsc.aps.battlebots.model;

import java.io.Serializable;

public class Celula implements Serializable {
    
    protected Integer posicaoX;
    protected Integer posicaoY;
    protected Robo ocupante;
    protected Boolean obstaculo;
    
    public Celula() {
    }

    /**
     * The int coordinates are autoboxed into the Integer fields, so cells built this way never
     * have null coordinates.
     */
    public Celula(int posicaoX, int posicaoY, Robo ocupante, Boolean obstaculo) {
        this.posicaoX = posicaoX;
        this.posicaoY = posicaoY;
        this.ocupante = ocupante;
        this.obstaculo = obstaculo;
    }
    

    public Integer getPosicaoX() {
        return posicaoX;
    }

    public void setPosicaoX(Integer posicaoX) {
        this.posicaoX = posicaoX;
    }

    public Integer getPosicaoY() {
        return posicaoY;
    }

    public void setPosicaoY(Integer posicaoY) {
        this.posicaoY = posicaoY;
    }

    public Robo getOcupante() {
        return ocupante;
    }

    public void setOcupante(Robo ocupante) {
        this.ocupante = ocupante;
    }

    /**
     * obstaculo is a Boolean that is unboxed here, so a cell made with the no-arg constructor
     * throws NullPointerException unless setObstaculo was called first.
     */
    public boolean isObstaculo() {
        return obstaculo;
    }

    public void setObstaculo(boolean obstaculo) {
        this.obstaculo = obstaculo;
    }
}
