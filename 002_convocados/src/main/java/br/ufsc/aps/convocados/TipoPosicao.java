/*
 * The three field lines, each giving its display name; Tabuleiro compares against them to choose a
 * coach's Posicao.
 */
package br.ufsc.aps.convocados;

public enum TipoPosicao {

  MEIO {
    @Override
    public String getNome() {
      return "Meio";
    }
  },

  ATAQUE {
    @Override
    public String getNome() {
      return "Ataque";
    }
  },

  DEFESA {
    @Override
    public String getNome() {
      return "Defesa";
    }
  };

  public abstract String getNome();
}
