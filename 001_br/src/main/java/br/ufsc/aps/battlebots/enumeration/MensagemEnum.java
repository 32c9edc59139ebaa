/*
 * Holds the user-facing texts of the game, each constant bound to one fixed Portuguese sentence
 * that getMensagem returns unchanged. Callers pick a constant and pass its text to the interface.
 * Covers connection results, the end of a match (win, loss, draw) and input checks on the move
 * sequence. None of the texts take parameters, so values such as the required move count are
 * written into the text itself.
 */
package br.ufsc.aps.battlebots.enumeration;

/**
 * Contem as mensagens do sistema
 */
public enum MensagemEnum {
    ERRO_CONECTAR("Você já está conectado à um servidor."),
    SUCESSO_CONECTAR("Conexão estabelecida com sucesso."),
    VENCEDOR("Parabéns! Você venceu a partida."),
    PERDEDOR("Que azar! Você foi derrotado."),
    EMPATE("ERRRRRROU! Ninguém acertou e a partida terminou empatada."),
    ERRO_DADOS_CONEXAO("Você deve informar seu nome e o endereço do servidor."),
    ERRO_JOGADOR_NAO_CONECTADO("Você não está conectado."),
    ERRO_PARTIDA_EM_ANDAMENTO("Você já está em uma partida em andamento."),
    /**
     * The embedded newline splits this text over two lines wherever it is displayed.
     */
    JOGADOR_ADVERSARIO_NAO_PRONTO(
            "AGUARDE: Você será automaticamente redirecionado para a \n"
            + "partida assim que seu adversário estiver pronto."
    ),
    /**
     * The count of 5 is literal text here and is not linked to any constant in the code.
     */
    ERRO_SEQ_MOVIMENTOS_INCOMPLETA(
            "Você deve selecionar 5 movimentos para iniciar a batalha."
    ),
    JOGAR_NOVAMENTE(
            "Deseja jogar novamente?"
    ),
    INFORMAR_ENDERECO_SERVIDOR(
        "Informe o endereço do servidor."
    ),
    INFORMAR_NOME_JOGADOR(
        "Informe o seu nome."
    ),
    CONFIRMAR_DESCONECTAR(
        "Você realmente deseja desconectar?"
    ),
    MOVIMENTO_PROIBIDO(
            "O primeiro movimento não pode ser do tipo TIRO."
    );

    
    protected final String valor;

    private MensagemEnum(String valor) {
        this.valor = valor;
    }

    public String getMensagem() {
        return valor;
    }
}
