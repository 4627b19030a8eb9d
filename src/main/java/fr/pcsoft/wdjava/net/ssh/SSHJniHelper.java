/*
 * Static bridge that forwards SSH session operations to native code. Each method passes a fixed
 * component id, an operation-specific method id and the session's JNI identifier to WDJNIHelper,
 * then returns the native result. A WDJNIException propagates to the caller. No state is kept
 * here, because the session object supplies its native identifier on every call.
 */
package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

public class SSHJniHelper {

    public static boolean isConnected( WDSSHSession sshSession ) throws WDJNIException
    {
        return WDJNIHelper.callBooleanMethod( JNI_CPT_SSH, MB_SSH_CONNECTED, sshSession.getIdentifiantJNI() );
    }
    public static void disconnect( WDSSHSession sshSession ) throws WDJNIException
    {    
        WDJNIHelper.callVoidMethod( JNI_CPT_SSH, MB_SSH_DISCONNECT, sshSession.getIdentifiantJNI() );
    }
    
    /**
     * Uses the buffer variant of the native call when paramData is non-null and the plain variant
     * when it is null. Both variants use MB_SSH_SENDCOMMAND, so the command string is sent either
     * way.
     */
    public static WDObjet[] sendCommand( WDSSHSession sshSession, String command, byte [] paramData ) throws WDJNIException
    {
        WDObjet[] params = null;
        if (paramData!=null)
        {
            return WDJNIHelper.callObjectsMethodWithBuffer(JNI_CPT_SSH, MB_SSH_SENDCOMMAND, sshSession.getIdentifiantJNI(), command, paramData );
        }
        else {
            params = WDJNIHelper.callObjectsMethod(JNI_CPT_SSH, MB_SSH_SENDCOMMAND, sshSession.getIdentifiantJNI(), command );
            return params;
        }
    }
    
    /**
     * maxCount and timeOut are passed to the native call unchanged, together with the session
     * identifier.
     */
    public static byte [] readData( WDSSHSession sshSession, int maxCount, final int timeOut) throws WDJNIException
    {    
        return WDJNIHelper.callBytesMethod( JNI_CPT_SSH, MB_SSH_READ, sshSession.getIdentifiantJNI(), maxCount, timeOut );
    }
    
    /**
     * The boolean result of the native write is returned as is; no retry or length check happens
     * here.
     */
    public static boolean writeData( WDSSHSession sshSession, final byte []  bufferSent)  throws WDJNIException
    {    
        return WDJNIHelper.callBooleanMethodWithBuffer( JNI_CPT_SSH, MB_SSH_WRITE,  sshSession.getIdentifiantJNI(), bufferSent );
    }

    /**
     * Internal JNI Methods Ids
     */
    
    private static final int JNI_CPT_SSH  = 10;
    
    /**
     * Method ids sent with JNI_CPT_SSH, one per operation above. JNI_CPT_SSH has the same value,
     * 10, that WDSSHSession.getJniClassId returns.
     */
    private static final int MB_SSH_WRITE        = 419;
    private static final int MB_SSH_READ		 = 418;
    private static final int MB_SSH_SENDCOMMAND  = 415;
    private static final int MB_SSH_DISCONNECT   = 416;
    private static final int MB_SSH_CONNECTED    = 417;
    
}
