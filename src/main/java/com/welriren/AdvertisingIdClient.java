/*
 * Reads an advertising identifier from a remote service by binding to it, waiting for its binder
 * and making raw binder transactions on it. getAdvertisingIdInfo refuses calls on the main thread,
 * checks that a package is installed, then binds with a BlockingServiceConnection. That
 * connection's one-slot queue hands the binder from the framework callback to the waiting caller.
 * The caller queries through AdvertisingIdProxy and unbinds in a finally block, and any checked
 * exception escapes undeclared through rethrow.
 */
package com.welriren;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public final class AdvertisingIdClient {

    /**
     * Hand-written binder client: each call writes an interface token and arguments into a request
     * parcel, sends it under a transaction code, and reads the reply parcel; both parcels are
     * recycled in finally even when transact throws.
     */
    static final class AdvertisingIdProxy implements IInterface
    {
        private IBinder remote;

        public AdvertisingIdProxy(IBinder remote)
        {
            this.remote = remote;
        }

        public final String getId()
            throws RemoteException
        {
            Parcel parcel = Parcel.obtain();
            Parcel parcel1 = Parcel.obtain();
            try
            {
                parcel.writeInterfaceToken(AdvertisingIdConstants.idInterfaceDescriptor);
                // Flags 0 make this a synchronous call, so the reply parcel is filled by the time
                // transact returns.
                remote.transact(1, parcel, parcel1, 0);
                // Rethrows any exception the remote side wrote into the reply, so a remote failure
                // surfaces as an exception instead of being read as a string.
                parcel1.readException();
                return parcel1.readString();
            }
            finally
            {
                parcel1.recycle();
                parcel.recycle();
            }
        }

        @Override
        public final IBinder asBinder()
        {
            return remote;
        }

        public final boolean isLimitEnabled()
            throws RemoteException
        {
            // Starts true so that any nonzero reply means enabled; only an exact 0 clears it.
            boolean flag = true;
            Parcel parcel = Parcel.obtain();
            Parcel parcel1 = Parcel.obtain();
            try
            {
                parcel.writeInterfaceToken(AdvertisingIdConstants.limitInterfaceDescriptor);
                // One int argument follows the token; the remote side reads arguments in the order
                // they are written.
                parcel.writeInt(1);
                remote.transact(2, parcel, parcel1, 0);
                parcel1.readException();
                int i = parcel1.readInt();
                if(i == 0)
                    flag = false;
            }
            finally
            {
                parcel1.recycle();
                parcel.recycle();
            }
            return flag;
        }
    }

    /**
     * Bridges the asynchronous bind callback to a caller that blocks until the binder arrives.
     */
    static final class BlockingServiceConnection
        implements ServiceConnection
    {

        /**
         * Guards the queue against a second take on the same connection: getAdvertisingIdInfo
         * throws IllegalStateException if it is already set, and sets it before taking.
         */
        boolean connected;
        /**
         * Capacity 1 holds a single binder; a second put blocks until the first is taken.
         */
        final LinkedBlockingQueue<IBinder> binderQueue;

        @Override
        public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
        {
            try
            {
                // put can block while the queue is full; an interrupt there is swallowed and that
                // binder is not delivered.
                binderQueue.put(ibinder);
            }
            catch(InterruptedException interruptedexception) { }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentname)
        {
        }

        private BlockingServiceConnection()
        {
            connected = false;
            binderQueue = new LinkedBlockingQueue<>(1);
        }

        /**
         * The byte argument is ignored; this constructor only delegates to the private one.
         */
        BlockingServiceConnection(byte byte0)
        {
            this();
        }
    }


    /**
     * T is inferred as RuntimeException at the call site, so the compiler does not demand that
     * checked exceptions be declared; the unchecked cast is erased and the original throwable is
     * thrown unchanged. The return type lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
    {
        throw (T)t;
    }

    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) {
        try
        {
            AdvertisingIdInfo info;
            // The blocking take below would freeze the UI if run on the main looper, so such calls
            // are rejected up front.
            if(Looper.myLooper() == Looper.getMainLooper())
                throw new IllegalStateException(AdvertisingIdConstants.mainThreadMessage);
            try
            {
                // getPackageInfo throws when the package is absent; the exception propagates, so
                // no bind is attempted.
                context.getPackageManager().getPackageInfo(AdvertisingIdConstants.checkPackage, 0);
            }
            catch(Exception exception) {
                throw exception;
            }
            BlockingServiceConnection conn = new BlockingServiceConnection((byte) 0);
            Intent intent = new Intent(AdvertisingIdConstants.serviceAction);
            intent.setPackage(AdvertisingIdConstants.servicePackage);
            // On false the method throws without calling unbindService.
            if(!context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                throw new IOException(AdvertisingIdConstants.bindFailedMessage);
            }
            try
            {
                if(conn.connected)
                    throw new IllegalStateException();
                conn.connected = true;
                // Blocks with no timeout until onServiceConnected puts the binder in the queue.
                IBinder binder = conn.binderQueue.take();
                AdvertisingIdProxy proxy = new AdvertisingIdProxy(binder);
                String id = proxy.getId();
                proxy.isLimitEnabled();
                info = new AdvertisingIdInfo(id);
            }
            catch(Exception e) {
                throw e;
            }
            finally {
                // Runs whether the query succeeds or throws, so a successful bind is released on
                // both paths.
                context.unbindService(conn);
            }
            return info;
        }
        catch(Throwable t)
        {
            // checked exceptions pass through undeclared
            throw rethrow(t);
        }
    }

}
