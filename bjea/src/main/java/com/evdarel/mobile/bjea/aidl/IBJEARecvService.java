/*
 * Defines a Binder interface with two int-returning calls, a status code and an error code. A
 * service subclasses Stub and implements both methods, and onTransact checks the interface token,
 * calls the method, then writes a no-exception marker and the int. Clients pass an IBinder to
 * asInterface and get either the local object in the same process or a Proxy. The Proxy writes the
 * token, transacts with code 1 or 2 and reads the reply back. If the remote does not handle the
 * code and a default implementation was set through setDefaultImpl, the Proxy asks that instead,
 * while Default answers 0 to both.
 */
package com.evdarel.mobile.bjea.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBJEARecvService extends IInterface {
    int getNetServiceErrorCode() throws RemoteException;

    int getNetServiceStatusCode() throws RemoteException;

    abstract class Stub extends Binder implements IBJEARecvService {
        /**
         * Every literal descriptor string in this file equals this value; the proxy writes it as
         * the token and onTransact enforces it, so changing one copy without the others makes
         * enforceInterface reject calls.
         */
        private static final String DESCRIPTOR = "com.evdarel.mobile.bjea.aidl.IBJEARecvService";
        /**
         * Status uses code 1 and error uses code 2.
         */
        static final int TRANSACTION_getNetServiceErrorCode = 2;
        static final int TRANSACTION_getNetServiceStatusCode = 1;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface finds it within the same process.
            attachInterface(this, "com.evdarel.mobile.bjea.aidl.IBJEARecvService");
        }

        public static IBJEARecvService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.evdarel.mobile.bjea.aidl.IBJEARecvService");
                // A local match skips marshalling entirely; any other binder, including one from
                // another process, is wrapped in a new Proxy on every call.
                return (iInterface != null && iInterface instanceof IBJEARecvService) ? (IBJEARecvService) iInterface : new Proxy(binder);
            }
        }

        public static IBJEARecvService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IBJEARecvService sDefaultImpl) {
            // Accepts only the first non-null implementation; later calls, and a null argument,
            // leave it unchanged and return false.
            if (Proxy.sDefaultImpl == null && sDefaultImpl != null) {
                Proxy.sDefaultImpl = sDefaultImpl;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int result;
            switch (code) {
                case TRANSACTION_getNetServiceStatusCode:
                    data.enforceInterface("com.evdarel.mobile.bjea.aidl.IBJEARecvService");
                    result = this.getNetServiceStatusCode();
                    // The reply layout is the no-exception marker followed by the int, which the
                    // proxy reads back in that order with readException and readInt.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_getNetServiceErrorCode:
                    data.enforceInterface("com.evdarel.mobile.bjea.aidl.IBJEARecvService");
                    result = this.getNetServiceErrorCode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.evdarel.mobile.bjea.aidl.IBJEARecvService");
                    return true;
                default:
                    // Binder's default handling returns false for unknown codes, and the proxy
                    // treats false as unhandled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBJEARecvService {
            /**
             * Static, so one value is shared by every proxy; it is read through
             * Stub.getDefaultImpl.
             */
            public static IBJEARecvService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.evdarel.mobile.bjea.aidl.IBJEARecvService";
            }

            public int getNetServiceStatusCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.evdarel.mobile.bjea.aidl.IBJEARecvService");
                    boolean status = this.mRemote.transact(Stub.TRANSACTION_getNetServiceStatusCode, data, reply, 0);
                    // When status is true or no default is set, the reply is read as is, and
                    // readException rethrows any exception the remote wrote.
                    if (status || IBJEARecvService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt();
                        return result;
                    }

                    result = IBJEARecvService.Stub.getDefaultImpl().getNetServiceStatusCode();
                } finally {
                    // Both parcels come from the pool and are returned here on every path,
                    // including the early return and a thrown exception.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public int getNetServiceErrorCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.evdarel.mobile.bjea.aidl.IBJEARecvService");
                    boolean status = this.mRemote.transact(Stub.TRANSACTION_getNetServiceErrorCode, data, reply, 0);
                    if (status || IBJEARecvService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt();
                        return result;
                    }

                    result = IBJEARecvService.Stub.getDefaultImpl().getNetServiceErrorCode();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }

    /**
     * Makes no remote call: both codes are 0 and asBinder is null, which makes it usable as a
     * default implementation.
     */
    class Default implements IBJEARecvService {
        public int getNetServiceStatusCode() {
            return 0;
        }

        public int getNetServiceErrorCode() {
            return 0;
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
