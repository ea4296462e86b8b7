/*
 * Every createSocket overload asks a TLSv1.2 SSLContext's factory for the socket and passes it
 * through enableTls before returning it, so all five paths end up with the same protocol list.
 * Cipher suite lists come straight from that factory.
 */
package app.api

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * The platform's TLS socket factory, with TLS 1.2 switched on for every socket it makes (older
 * Android versions support it but leave it off).
 */
internal class SslSocketFactory : SSLSocketFactory() {
    private val delegate: SSLSocketFactory =
        SSLContext.getInstance("TLSv1.2").apply { init(null, null, null) }.socketFactory

    private fun enableTls(socket: Socket): Socket {
        // Every supported protocol whose name starts with "TLSv1." is enabled. For example,
        // supported [SSLv3, TLSv1, TLSv1.1, TLSv1.2] gives [TLSv1.1, TLSv1.2]. A socket that isn't
        // an SSLSocket is returned unchanged.
        if (socket is SSLSocket) socket.enabledProtocols = socket.supportedProtocols.filter { it.startsWith("TLSv1.") }.toTypedArray()
        return socket
    }

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
        enableTls(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String, port: Int): Socket = enableTls(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        enableTls(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket = enableTls(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        enableTls(delegate.createSocket(address, port, localAddress, localPort))
}
