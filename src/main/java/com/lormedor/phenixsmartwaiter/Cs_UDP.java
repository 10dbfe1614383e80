/*
 * Sends text messages over UDP and listens for incoming ones, each on a background AsyncTask.
 * SendBroadCast sends one datagram to a given host on portSend, or, when no host is given, to the
 * broadcast address of a wlan0 or eth0 interface. startUdpServer listens on portRecieve and turns
 * each datagram into an Intent, limited to this app's package, that carries the text and the
 * sender IP. The listener and stopUDPServer share only the Server_Running flag.
 */
package com.lormedor.phenixsmartwaiter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class Cs_UDP {


    /**
     * Loop condition for the listener. The loop reads it only after a receive returns, so clearing
     * it ends the loop once the next datagram arrives or the socket fails.
     */
    private boolean Server_Running = true;
    private Context context;
    /**
     * Action of the Intent sent for every received datagram; receivers read the extras keyed by
     * Extra_msg and Extra_sender_ip.
     */
    public final static String NOTIFICATION = "com.vogella.android.service.receiver";
    public final static String Extra_msg = "message";
    public final static String Extra_sender_ip = "sender_ip";

    public Cs_UDP(Context context) {
        this.context = context;
    }

    /**
     * The listener binds portRecieve locally, while SendBroadCast sends to portSend on the remote
     * side.
     */
    public static int portRecieve = 8887;
    public static int portSend = 4546;


    /**
     * Walks the interfaces until one whose name contains wlan0 or eth0 yields a non-null broadcast
     * address. getBroadcast returns null for IPv6 entries, so the inner loop moves on to the next
     * address, and the outer condition stops at the first hit.
     */
    private String getBroadcastAddress() {

        NetworkInterface temp;
        InetAddress address = null;

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (address == null && interfaces.hasMoreElements()) {
                temp = interfaces.nextElement();
                if (temp.getName().contains("wlan0") || temp.getName().contains("eth0")) {
                    for (InterfaceAddress add : temp.getInterfaceAddresses()) {
                        address = add.getBroadcast();
                        if (address != null)
                            break;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return address.getHostAddress().toString();
    }


    /**
     * Errors while resolving, opening or sending are only printed; nothing reaches the caller.
     */
    public void SendBroadCast(final String to_address, final String Msg) {

        AsyncTask<Void, Void, Void> async = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                DatagramSocket s = null;
                {
                    try {
                        //Resolve the target address, or the broadcast address when none is given
                        InetAddress broadcast_ip = InetAddress.getByName(to_address != null ? to_address : getBroadcastAddress());
                        Log.i("Brocast", broadcast_ip.getHostAddress());

                        //Open a random port to send the packet
                        s = new DatagramSocket();
                        // getBytes uses the platform default charset, the same one the listener's
                        // String constructor uses to decode.
                        byte[] data = Msg.getBytes();
                        DatagramPacket DpSend = new DatagramPacket(data, data.length, broadcast_ip, portSend);
                        // Needed before sending to a broadcast address; without it send throws and
                        // the message is lost in the catch.
                        s.setBroadcast(true);
                        s.send(DpSend);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (s != null) s.close();
                    }
                }
                return null;

            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        };

        // Run it on a Thread
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            async.execute();
        }
    }

    public void startUdpServer() {
        Server_Running = true;
        AsyncTask<Void, Void, Void> async = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                {
                    DatagramSocket s = null;

                    // The buffer and packet are reused for every receive. Longer datagrams are cut
                    // to 4096 bytes, and getLength gives the size of the current one, so a 12-byte
                    // message decodes to 12 ASCII characters.
                    byte[] messg = new byte[4096];
                    DatagramPacket dp = new DatagramPacket(messg, messg.length);

                    try {
                        //Keep a socket open to listen to all the UDP trafic that is destined for this port
                        s = new DatagramSocket(portRecieve);

                        Log.i("Udp Server", "Start While: ");


                        while (Server_Running) {
                            Log.i("Udp Server", " whileing: ");

                            s.receive(dp);
                            String Udp_Message = new String(messg, 0, dp.getLength());
                            String Sender_ip = dp.getAddress().getHostAddress();

                            Log.i("Udp Server", "Udp_Message: " + Udp_Message);

                            Intent intent = new Intent(NOTIFICATION);
                            intent.setPackage(context.getPackageName());
                            Bundle bundle = new Bundle();

                            bundle.putString(Extra_msg, Udp_Message);
                            bundle.putString(Extra_sender_ip, Sender_ip);
                            intent.putExtras(bundle);
                            context.sendBroadcast(intent);
                        }

                    } catch (Exception e) {
                        // A bind or receive error ends the loop; the finally block closes the
                        // socket so the port can be bound again.
                        Log.i("Udp Server", "Udp_Message: Exc");

                        e.printStackTrace();
                    } finally {
                        Log.i("Udp Server", "Udp_Message: Finally");
                        if (s != null) s.close();
                    }
                }
                return null;

            }
        };

        // Run it on a Thread
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            async.execute();
        }
    }

    /**
     * Only clears the flag and does not interrupt a blocked receive.
     */
    public void stopUDPServer() {
        Server_Running = false;
    }

    /**
     * Toast needs a thread with a Looper, such as the main thread.
     */
    public void GetMsg(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
