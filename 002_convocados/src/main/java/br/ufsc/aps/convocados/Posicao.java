/*
 * Models one sector of a team's field: its type, the players placed in it and a capacity value.
 * Adding or replacing a player re-sorts the list by Jogador's natural order. The total score is
 * the sum of each player's sector stat plus at most one bonus from the player mix.
 */
package br.ufsc.aps.convocados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Posicao implements Serializable {

	private TipoPosicao tipo;
	private List<Jogador> jogadores;
	private Integer pontuacao;
	private Integer limiteMaximoPosicao;

	public Posicao(TipoPosicao tipo, Integer limiteMaximoPosicao) {
		this.tipo = tipo;
		this.limiteMaximoPosicao = limiteMaximoPosicao;
		this.jogadores = new ArrayList<Jogador>();
	}
	
	public Integer getNumeroJogadores(){
		return getJogadores().size();
	}

	/**
	 * Sorts the list, then compares neighbours to test for consecutive numbers, identical numbers
	 * and one shared nationality. Fewer than two players yields 0. Example: same-country numbers
	 * 7, 8, 9 yield 3, while 10 and 10 from different countries yield 1.
	 */
	public Integer calcularBonus() {
		Collections.sort(jogadores);
		
		if (jogadores.size() < 2) {
			return 0;
		}

		boolean sequencia = true;
		boolean camisasIguais = true;
		boolean mesmaNacionalidade = true;
		for (int i = 0; i < jogadores.size() - 1; i++) {
			if (sequencia
					&& !jogadores.get(i).getNumero()
							.equals(jogadores.get(i + 1).getNumero() - 1)) {
				sequencia = false;
			}
			if (camisasIguais
					&& !jogadores.get(i).getNumero()
							.equals(jogadores.get(i + 1).getNumero())) {
				camisasIguais = false;
			}
			if (mesmaNacionalidade
					&& !(jogadores.get(i).getNacionalidade().equals(jogadores
							.get(i + 1).getNacionalidade()))) {
				mesmaNacionalidade = false;
			}

		}

		// Checked in priority order, so at most one bonus is returned.
		if (mesmaNacionalidade && sequencia) {
			return 3;
		}
		if (mesmaNacionalidade) {
			return 1;
		}
		if (sequencia) {
			return 1;
		}
		if (camisasIguais) {
			return 1;
		}

		return 0;
	}

	public List<Jogador> getJogadores() {
		return jogadores;
	}

	public void setJogadores(List<Jogador> jogadores) {
		this.jogadores = jogadores;
	}

	private Integer getPontuacaoSemBonus() {
		int pontos = 0;
		for (Jogador j : jogadores) {
			// Picks the stat matching this sector's type; a null type makes getTipo().equals
			// throw.
			if(getTipo().equals(TipoPosicao.ATAQUE)){
				pontos+= j.getAtaque();
			}else if( getTipo().equals(TipoPosicao.MEIO)){
				pontos+= j.getMeioCampo();
			}else if( getTipo().equals(TipoPosicao.DEFESA)){
				pontos+= j.getDefesa();
			}
		}
		return pontos;
	}

	public void adicionarJogador(Jogador novo) {
		jogadores.add(novo);
		Collections.sort(jogadores);
	}

	public void substituirJogador(Jogador novo, Jogador substituido) {
		// If substituido is absent, indexOf returns -1 and remove throws
		// IndexOutOfBoundsException.
		int i = jogadores.indexOf(substituido);
		jogadores.remove(i);
		adicionarJogador(novo);
	}

	public void setPontuacao(Integer pontuacao) {
		this.pontuacao = pontuacao;
	}

	public Integer getLimiteMaximoPosicao() {
		return limiteMaximoPosicao;
	}

	public void setLimiteMaximoPosicao(Integer limiteMaximoPosicao) {
		this.limiteMaximoPosicao = limiteMaximoPosicao;
	}

	public Integer getTotalPontuacao() {
		// Recomputed on each call; calcularBonus also re-sorts the list.
		return getPontuacaoSemBonus() + calcularBonus();

	}

	public TipoPosicao getTipo() {
		return tipo;
	}

	public void setTipo(TipoPosicao tipo) {
		this.tipo = tipo;
	}
}
