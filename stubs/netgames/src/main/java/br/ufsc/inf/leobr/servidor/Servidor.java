// Stand-in for the NetGames game server: not the real one, written from the games' callers.
// One TCP connection a player; pairs the players that ask for a match and relays their moves.
package br.ufsc.inf.leobr.servidor;

import br.ufsc.inf.leobr.cliente.Proxy;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Servidor {

    private final List<Conexao> aguardando = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        try (ServerSocket servidor = new ServerSocket(Proxy.porta())) {
            System.out.println("Servidor NetGames ouvindo na porta " + servidor.getLocalPort());
            Servidor estado = new Servidor();
            while (true) {
                Socket socket = servidor.accept();
                Thread thread = new Thread(() -> estado.atender(socket), "conexao-" + socket.getPort());
                thread.setDaemon(true);
                thread.start();
            }
        }
    }

    private void atender(Socket socket) {
        Conexao conexao = null;
        try (socket) {
            conexao = new Conexao(new ObjectOutputStream(socket.getOutputStream()));
            ObjectInputStream entrada = new ObjectInputStream(socket.getInputStream());
            while (true) {
                Object[] mensagem = (Object[]) entrada.readObject();
                switch ((String) mensagem[0]) {
                    case "CONECTAR":
                        conexao.nome = (String) mensagem[1];
                        break;
                    case "INICIAR":
                        pedirPartida(conexao, (Integer) mensagem[1]);
                        break;
                    default:
                        repassar(conexao, mensagem);
                }
            }
        } catch (IOException | ClassNotFoundException ex) {
            if (conexao != null) {
                sair(conexao);
            }
        }
    }

    private synchronized void pedirPartida(Conexao conexao, int numeroJogadores) {
        sair(conexao);
        conexao.numeroJogadores = numeroJogadores;
        aguardando.add(conexao);
        List<Conexao> partida = new ArrayList<>();
        for (Conexao outra : aguardando) {
            if (outra.numeroJogadores == numeroJogadores && partida.size() < numeroJogadores) {
                partida.add(outra);
            }
        }
        if (partida.size() < numeroJogadores) {
            return;
        }
        aguardando.removeAll(partida);
        String[] nomes = new String[numeroJogadores];
        for (int i = 0; i < numeroJogadores; i++) {
            nomes[i] = partida.get(i).nome;
        }
        for (int i = 0; i < numeroJogadores; i++) {
            partida.get(i).partida = partida;
            partida.get(i).enviar("PARTIDA", i + 1, nomes);
        }
    }

    private synchronized void repassar(Conexao origem, Object[] mensagem) {
        if (origem.partida != null) {
            for (Conexao outra : origem.partida) {
                if (outra != origem) {
                    outra.enviar(mensagem);
                }
            }
        }
    }

    /** Tira o jogador da fila e da partida; os outros da partida são avisados. */
    private synchronized void sair(Conexao conexao) {
        aguardando.remove(conexao);
        if (conexao.partida != null) {
            for (Conexao outra : conexao.partida) {
                if (outra != conexao) {
                    outra.partida = null;
                    outra.enviar("FIM", "O adversário " + conexao.nome + " saiu da partida.");
                }
            }
            conexao.partida = null;
        }
    }

    private static class Conexao {

        private final ObjectOutputStream saida;
        private String nome;
        private int numeroJogadores;
        private List<Conexao> partida;

        Conexao(ObjectOutputStream saida) throws IOException {
            this.saida = saida;
            saida.flush();
        }

        void enviar(Object... mensagem) {
            try {
                saida.writeObject(mensagem);
                saida.reset();
                saida.flush();
            } catch (IOException ex) {
                // a thread desta conexão vê a queda e a tira da partida
            }
        }
    }
}
