/*
 * Jogada implementation carrying one text message, fixed at construction and read back with
 * getMensagem.
 */
package util;

import br.ufsc.inf.leobr.cliente.Jogada;

public class Mensageiro implements Jogada {

    private String mensagem;

    public Mensageiro(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getMensagem() {
        return mensagem;
    }
}
