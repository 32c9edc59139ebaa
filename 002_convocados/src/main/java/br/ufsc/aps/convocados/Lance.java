/*
 * A move passed between the players through the Jogada interface. The constructor sets only the
 * move type and the Baralho. The other fields stay null until their setters run, and
 * oponenteVencedor stays false. These are the player added and the position type it went into, the
 * player replaced, and the three formation positions. Code reading a Lance must know which fields
 * its TipoLance fills.
 */
package br.ufsc.aps.convocados;

import br.ufsc.inf.leobr.cliente.Jogada;

public class Lance implements Jogada {

    /**
     * Defaults to false, so a move counts as not won by the opponent unless
     * setOponenteVencedor(true) is called.
     */
    protected boolean oponenteVencedor;

    public Lance(TipoLance tipoLance, Baralho baralho) {
        this.tipoLance = tipoLance;
        this.baralho = baralho;
    }

    public boolean isOponenteVencedor() {
        return oponenteVencedor;
    }

    public void setOponenteVencedor(boolean oponenteVencedor) {
        this.oponenteVencedor = oponenteVencedor;
    }

    public TipoLance getTipoLance() {
        return tipoLance;
    }

    public void setTipoLance(TipoLance tipoLance) {
        this.tipoLance = tipoLance;
    }

    public Baralho getBaralho() {
        return baralho;
    }

    public void setBaralho(Baralho baralho) {
        this.baralho = baralho;
    }

    public Jogador getJogadorAdicionado() {
        return jogadorAdicionado;
    }

    public void setJogadorAdicionado(Jogador jogadorAdicionado) {
        this.jogadorAdicionado = jogadorAdicionado;
    }

    public TipoPosicao getTipoPosicaoEmQueJogadorFoiAdicionado() {
        return tipoPosicaoEmQueJogadorFoiAdicionado;
    }

    public void setTipoPosicaoEmQueJogadorFoiAdicionado(TipoPosicao tipoPosicaoEmQueJogadorFoiAdicionado) {
        this.tipoPosicaoEmQueJogadorFoiAdicionado = tipoPosicaoEmQueJogadorFoiAdicionado;
    }

    public Jogador getJogadorSubstituido() {
        return jogadorSubstituido;
    }

    public void setJogadorSubstituido(Jogador jogadorSubstituido) {
        this.jogadorSubstituido = jogadorSubstituido;
    }

    /**
     * The accessors carry the word Posicao, but the fields behind them are plainly named defesa,
     * meio and ataque.
     */
    public Posicao getPosicaoDefesa() {
        return defesa;
    }

    public void setPosicaoDefesa(Posicao defesa) {
        this.defesa = defesa;
    }

    public Posicao getPosicaoMeio() {
        return meio;
    }

    public void setPosicaoMeio(Posicao meio) {
        this.meio = meio;
    }

    public Posicao getPosicaoAtaque() {
        return ataque;
    }

    public void setPosicaoAtaque(Posicao ataque) {
        this.ataque = ataque;
    }
    private TipoLance tipoLance;
    private Baralho baralho;
    private Jogador jogadorAdicionado;
    private TipoPosicao tipoPosicaoEmQueJogadorFoiAdicionado;
    private Jogador jogadorSubstituido;
    /**
     * These three fields are separate from the Baralho and are set only through their setters, so
     * they may be null on any move.
     */
    private Posicao defesa, meio, ataque;
}
