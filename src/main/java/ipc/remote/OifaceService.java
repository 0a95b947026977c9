/*
 * Client side of a Binder service that takes string requests and registers a Notifier for
 * callbacks. asInterface returns the local object when it lives in the same process. Otherwise it
 * wraps the binder in ServiceProxy, which writes the interface token and the arguments into a
 * Parcel and transacts with the remote side.
 */
package ipc.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OifaceService extends IInterface {
    void sendData(String reqInfo) throws RemoteException;

    void registerNotifier(Notifier notifier) throws RemoteException;

    public static abstract class ServiceStub extends Binder implements OifaceService {

        /**
         * A null binder gives null; the descriptor passed here must match the one the service
         * registers.
         */
        public static OifaceService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.oppo.oiface.IOIfaceService");
                return iin != null && iin instanceof OifaceService ? (OifaceService)iin : new ServiceProxy(obj);
            }
        }

        private static class ServiceProxy implements OifaceService {
            private IBinder remote;

            ServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void sendData(String reqInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oppo.oiface.IOIfaceService");
                    _data.writeString(reqInfo);
                    // No reply parcel is passed, so the call neither waits for nor reads a result.
                    this.remote.transact(155, _data, (Parcel) null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void registerNotifier(Notifier callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oppo.oiface.IOIfaceService");
                    // A null notifier is sent as a null binder; readException rethrows any
                    // exception the service wrote into the reply.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(154, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
