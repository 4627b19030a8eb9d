/*
 * Wraps a RandomAccessFile opened on a file, along with its absolute path, an owner id and an
 * optional label found through RuptureLiaison. The constructor opens the file at once, choosing
 * the access mode from its mode argument. close shuts the stream, deletes the file if
 * setDeleteOnClose(true) was called, and then clears the state through reset. After that, the
 * getters for path, owner, stream and label return null.
 */
package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Description d'un fichier ouvert par le langage
 */
public class WDFileHandle {

    /**
     * Computed once at class load by passing toXorBuffer's output through decrypt.
     */
    private static final String	modeString	= decrypt(toXorBuffer(""));

    private String						path								= "";

    private RandomAccessFile	file								= null;

    private Integer						ownerId							= null;

    private boolean						deleteOnClose				= false;

    private String						label								= null;

    public final Integer getOwnerId() {
        return ownerId;
    }

    /**
     * The finally block runs the optional delete and the reset even when closing the stream
     * throws, and that IOException still reaches the caller.
     */
    public final void close() throws IOException {
        RandomAccessFile accessFile = getAccessFile();
        if(accessFile!=null) {
            try {
                accessFile.close();
            }
            finally {
                if(deleteOnClose) {
                    new File(path).delete();
                }
                reset();
            }
        }
        else {
            // With no open stream, the delete flag is still applied before clearing.
            if(deleteOnClose) {
                new File(path).delete();
            }
            reset();
        }
    }

    /**
     * Clears path, owner, stream and label but leaves deleteOnClose as it was.
     */
    public void reset() {
        path = null;
        ownerId = null;
        file = null;
        label = null;
    }

    public WDFileHandle(final File fichier, final Integer idProc, final int mode) throws IOException {
        path = fichier.getAbsolutePath();
        ownerId = idProc;
        // Mode 0 uses the literal mode string, and any other value uses modeString.
        if(mode == 0) {
            file = new RandomAccessFile(fichier, "");
        }
        else {
            file = new RandomAccessFile(fichier, modeString);
        }
        // The label is only set when the lookup finds an entry, otherwise it stays null.
        PROXY_PORT_KEY info = RuptureLiaison.lookup(fichier);
        if(info != null) {
            label = info.getLabel();
        }
    }

    public final RandomAccessFile getAccessFile() {
        return file;
    }

    public final String getPath() {
        return path;
    }

    public final void setDeleteOnClose(final boolean deleteOnClose) {
        this.deleteOnClose = deleteOnClose;
    }

    public final String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return path;
    }

    // Décode une chaîne masquée par un XOR à clé cyclique sur 5 caractères
    private static String decrypt(final char[] buffer) {
        int length = buffer.length;
        for(int i = 0; i < length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 34;
                    break;
            }
            buffer[i] = (char) (buffer[i] ^ key);
        }
        // intern returns the canonical pooled instance of the decoded text.
        return new String(buffer).intern();
    }

    /**
     * A one-character string has that character XORed with 0x22 before decrypt. Strings of any
     * other length are passed through unchanged.
     */
    private static char[] toXorBuffer(final String s) {
        char[] buffer = s.toCharArray();
        if(buffer.length == 1) {
            buffer[0] ^= 0x22;
        }
        return buffer;
    }
}
