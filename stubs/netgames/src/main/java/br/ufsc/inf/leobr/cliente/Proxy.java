// Stand-in for the NetGames client library: not the real one, written from the games' callers.
// It talks to the stand-in server (br.ufsc.inf.leobr.servidor.Servidor) over TCP.
package br.ufsc.inf.leobr.cliente;

import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Um por processo. Configuração por propriedades do sistema: netgames.porta (porta do servidor,
 * padrão 5050) e netgames.servidor (quando dada, substitui o endereço que o jogo passa).
 */
public class Proxy {

    private static Proxy instancia;

    private volatile OuvidorProxy ouvinte;
    private Socket socket;
    private ObjectOutputStream saida;
    private String[] nomes = new String[0];
    private boolean jogando;
    private Integer numeroJogadores;

    private Proxy() {
    }

    public static synchronized Proxy getInstance() {
        if (instancia == null) {
            instancia = new Proxy();
        }
        return instancia;
    }

    public static int porta() {
        return Integer.getInteger("netgames.porta", 5050);
    }

    /**
     * Os avisos vão ao ouvinte registrado por último: cada jogo tem um ouvinte por vez, e o 001
     * registra um novo a cada novo controlador, esperando que as ações seguintes passem por ele.
     */
    public void addOuvinte(OuvidorProxy ouvinte) {
        this.ouvinte = ouvinte;
    }

    public void conectar(String servidor, String nome)
            throws JahConectadoException, NaoPossivelConectarException, ArquivoMultiplayerException {
        synchronized (this) {
            if (socket != null) {
                throw new JahConectadoException();
            }
            Socket novo = new Socket();
            ObjectInputStream entrada;
            try {
                novo.connect(new InetSocketAddress(System.getProperty("netgames.servidor", servidor), porta()), 5000);
                saida = new ObjectOutputStream(novo.getOutputStream());
                saida.flush();
                entrada = new ObjectInputStream(novo.getInputStream());
                socket = novo;
                enviar("CONECTAR", nome);
            } catch (IOException | IllegalArgumentException ex) {
                fechar(novo);
                socket = null;
                throw new NaoPossivelConectarException();
            }
            Thread leitor = new Thread(() -> ler(novo, entrada), "netgames-" + nome);
            leitor.setDaemon(true);
            leitor.start();
        }
    }

    public void desconectar() throws NaoConectadoException {
        Socket antigo;
        synchronized (this) {
            if (socket == null) {
                throw new NaoConectadoException();
            }
            antigo = socket;
            socket = null;
            jogando = false;
        }
        fechar(antigo);
    }

    public synchronized void iniciarPartida(Integer numeroJogadores) throws NaoConectadoException {
        if (socket == null) {
            throw new NaoConectadoException();
        }
        this.numeroJogadores = numeroJogadores;
        jogando = false;
        enviar("INICIAR", numeroJogadores);
    }

    public synchronized void reiniciarPartida() throws NaoConectadoException, NaoJogandoException {
        if (numeroJogadores == null) {
            throw new NaoJogandoException();
        }
        iniciarPartida(numeroJogadores);
    }

    public void enviaJogada(Jogada jogada) throws NaoJogandoException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream objeto = new ObjectOutputStream(bytes)) {
            objeto.writeObject(jogada);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        synchronized (this) {
            if (!jogando) {
                throw new NaoJogandoException();
            }
            enviar("JOGADA", bytes.toByteArray());
        }
    }

    public synchronized String obterNomeAdversario(Integer posicao) {
        return posicao >= 1 && posicao <= nomes.length ? nomes[posicao - 1] : null;
    }

    /** Uma falha de escrita é tratada pela thread de leitura, que vê a conexão cair. */
    private void enviar(Object... mensagem) {
        try {
            saida.writeObject(mensagem);
            saida.reset();
            saida.flush();
        } catch (IOException ex) {
            fechar(socket);
        }
    }

    private void ler(Socket conexao, ObjectInputStream entrada) {
        try {
            while (true) {
                Object[] mensagem = (Object[]) entrada.readObject();
                try {
                    switch ((String) mensagem[0]) {
                        case "PARTIDA":
                            synchronized (this) {
                                nomes = (String[]) mensagem[2];
                                jogando = true;
                            }
                            ouvinte.iniciarNovaPartida((Integer) mensagem[1]);
                            break;
                        case "JOGADA":
                            ouvinte.receberJogada((Jogada) new ObjectInputStream(
                                    new ByteArrayInputStream((byte[]) mensagem[1])).readObject());
                            break;
                        default:
                            synchronized (this) {
                                jogando = false;
                            }
                            ouvinte.finalizarPartidaComErro((String) mensagem[1]);
                    }
                } catch (RuntimeException ex) {
                    // Como na thread de eventos do Swing: a exceção de um ouvinte é impressa e a
                    // leitura segue.
                    ex.printStackTrace();
                }
            }
        } catch (IOException | ClassNotFoundException ex) {
            boolean perdida;
            synchronized (this) {
                perdida = socket == conexao;
                if (perdida) {
                    socket = null;
                    jogando = false;
                }
            }
            fechar(conexao);
            if (perdida) {
                ouvinte.tratarConexaoPerdida();
            }
        }
    }

    private static void fechar(Socket conexao) {
        try {
            conexao.close();
        } catch (IOException ex) {
            // já fechada
        }
    }
}
