/*
 * Deck of players and tactical schemes still available. Both lists are loaded from XML files under
 * resources in the working directory, using XStream. Every draw removes a random element, so the
 * lists only shrink. The class implements Serializable, and every Lance built in AtorJogador
 * carries the deck.
 */
package br.ufsc.aps.convocados;

import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Baralho implements Serializable {
    
    /**
     * Drawn elements are removed from these lists, so each one holds only what is still undrawn.
     */
    private List<Jogador> jogadoresRestantes;
    private List<EsquemaTatico> esquemasRestantes;

    public Baralho() {
        initJogadores();
        initEsquemas();
    }

    public List<Jogador> getJogadoresRestantes() {
        return jogadoresRestantes;
    }

    public void setJogadoresRestantes(List<Jogador> jogadoresRestantes) {
        this.jogadoresRestantes = jogadoresRestantes;
    }

    public List<EsquemaTatico> getEsquemasRestantes() {
        return esquemasRestantes;
    }

    public void setEsquemasRestantes(List<EsquemaTatico> esquemasRestantes) {
        this.esquemasRestantes = esquemasRestantes;
    }
    
    /**
     * Reads the whole file into one string. readLine drops line terminators, so the lines are
     * joined directly, and the first append of "" adds nothing. If the file is missing or
     * unreadable, the error is logged and the list remains null.
     */
    private void initJogadores() {
        try {
            File f = new File(System.getProperty("user.dir")+"/resources/jogadores.xml");
            FileReader freader = new FileReader(f);
            BufferedReader br = new BufferedReader(freader);
            StringBuilder sb = new StringBuilder();
            String textLine = "";
            while(textLine != null) {
                sb.append(textLine);
                textLine = br.readLine();
            }
            XStream xs = new XStream();
            this.jogadoresRestantes = (List<Jogador>) xs.fromXML(sb.toString());

            br.close();
            freader.close();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Baralho.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Baralho.class.getName()).log(Level.SEVERE, null, ex);
        }    
    }
    
    
    /**
     * Draws six players, each removed from the remaining list. At least six must remain.
     */
    public List<Jogador> sortearJogadoresInicio(){
        List<Jogador> aux = new ArrayList<Jogador>();
        for(int i = 0; i < 6; i++){
            aux.add(comprarJogador());
        }
        return aux;
    }
    
    /**
     * Returns two distinct schemes, compared with equals. A repeated draw is put back at the end
     * of the list and redrawn. At least two distinct schemes must remain for the loop to finish.
     */
    public List<EsquemaTatico> sortearEsquemasInicio(){
        EsquemaTatico et;
        List<EsquemaTatico> aux = new ArrayList<EsquemaTatico>();
        while(aux.size() < 2){
            et = comprarEsquema();
            while(aux.contains(et)) {
                esquemasRestantes.add(et);
                et = comprarEsquema();        
            }
            aux.add(et); 
        } 
        return aux;
    }
    
    
    /**
     * The index (int)(random * size) lies in 0..size-1. Example: size 5 and random 0.73 give 3.65,
     * so index 3. The list must not be empty: size 0 gives index 0, and remove throws
     * IndexOutOfBoundsException.
     */
    public Jogador comprarJogador(){
        return jogadoresRestantes.remove((int)(Math.random() * jogadoresRestantes.size()));
    }
    
    public EsquemaTatico comprarEsquema(){
        return esquemasRestantes.remove((int)(Math.random() * esquemasRestantes.size()));
    }
    
    
    /**
     * Same reading steps as initJogadores, for the scheme list. On failure, the list stays null.
     */
    private void initEsquemas() {
        try {
            File f = new File(System.getProperty("user.dir")+ "/resources/esquemas.xml");
            FileReader freader = new FileReader(f);
            BufferedReader br = new BufferedReader(freader);
            StringBuilder sb = new StringBuilder();
            String textLine = "";
            while(textLine != null) {
                sb.append(textLine);
                textLine = br.readLine();
            }
            XStream xs = new XStream();
            esquemasRestantes = (List<EsquemaTatico>) xs.fromXML(sb.toString());

            br.close();
            freader.close();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Baralho.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Baralho.class.getName()).log(Level.SEVERE, null, ex);
        }    
    }
    
}
