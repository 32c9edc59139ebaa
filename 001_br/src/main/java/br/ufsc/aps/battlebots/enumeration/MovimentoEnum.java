package br.ufsc.aps.battlebots.enumeration;

/**
 * Movimentos possíveis do sistema
 */
public enum MovimentoEnum {
    /**
     * Values 0–3 are moves and 4–7 are shots. Keep these integers unique and stable, since lists
     * of plain integers are what get exchanged.
     */
    MOV_ESQUERDA(0, "/resources/images/mov_esquerda.png"),
    MOV_DIREITA(1, "/resources/images/mov_direita.png"),
    MOV_CIMA(2, "/resources/images/mov_cima.png"),
    MOV_BAIXO(3, "/resources/images/mov_baixo.png"),
    ATIRAR_ESQUERDA(4, "/resources/images/atirar_esquerda.png"),
    ATIRAR_DIREITA(5, "/resources/images/atirar_direita.png"),
    ATIRAR_CIMA(6, "/resources/images/atirar_cima.png"),
    ATIRAR_BAIXO(7, "/resources/images/atirar_baixo.png");
    
    protected final Integer valor;
    protected final String imagemUrl;

    private MovimentoEnum(Integer valor, String imagemUrl) {
        this.valor = valor;
        this.imagemUrl = imagemUrl;
    }

    /**
     * Retorna o valor da jogada
     * @return valor
     */
    public Integer getValor() {
        return valor;
    }
    
    /**
     * Retorna o url da imagem correspondente á jogada
     * @return UrlImagem
     */
    public String getUrlImagem() {
        // The leading slash makes this an absolute classpath resource path.
        return imagemUrl;
    }
}
