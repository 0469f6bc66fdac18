/*
 * Checks the util classes: a TartarugaData written with object serialization reads back with the
 * same text through a filter that admits only that class and java.lang types, and TartaFilter
 * accepts folders and .tarta names but not other files.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TartarugaDataTest {

    @Test
    void programaSalvoVoltaInteiroPeloFiltroDeAbrir() throws Exception {
        // Written as salvarArquivo writes it, read as abrirArquivo reads it.
        String programa = "pergunta lado\nrepete 4 [ frente lado dir 90 ]\n";
        TartarugaData data = new TartarugaData();
        data.setDataToRecord(programa);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(data);
        out.close();

        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // Patterns are tried in order, so TartarugaData and java.lang classes pass and the final
        // !* rejects any other class found in the stream.
        in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                TartarugaData.class.getName() + ";java.lang.*;!*"));
        assertEquals(programa, ((TartarugaData) in.readObject()).getDataToRecord());
    }

    @Test
    void filtroMostraPastasEArquivosTarta(@TempDir File pasta) {
        TartaFilter filtro = new TartaFilter();
        assertTrue(filtro.accept(new File(pasta, "x.tarta")));
        // The temporary folder is a directory, so it is accepted whatever its name.
        assertTrue(filtro.accept(pasta));
        assertFalse(filtro.accept(new File(pasta, "x.txt")));
    }
}
