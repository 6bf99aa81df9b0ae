/*
 * Defines a four-call binder interface for controlling playback across processes. Stub is extended
 * by the service side and turns incoming transaction codes into calls on itself. Proxy is used by
 * remote clients: it packs arguments into a Parcel and sends them under the matching code.
 * asInterface chooses between the local Stub and a new Proxy.
 */
package com.drabelio.custom.controls;

import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MDSInterface extends IInterface {
    public void playFile(int track) throws DeadObjectException;
    public void pause() throws DeadObjectException;
    public void unpause() throws DeadObjectException;
    public void stop() throws DeadObjectException;
    
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements MDSInterface {
        /**
         * Both sides must use this exact string: attachInterface registers it, and
         * queryLocalInterface looks it up.
         */
        private static final String DESCRIPTOR = "com.drabelio.rps.MDSInterface";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an MDSInterface interface,
         * generating a proxy if needed.
         */
        public static MDSInterface asInterface(IBinder obj) {
            if ((obj==null)) {
                return null;
            }
            // In the same process the binder is the Stub itself, so calls go directly to it with
            // no parceling.
            MDSInterface iin = (MDSInterface)obj.queryLocalInterface(DESCRIPTOR);
            if (iin!=null) {
                return iin;
            }
            return new MDSInterface.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads arguments in the order Proxy wrote them and returns true without writing
         * a reply. A DeadObjectException breaks out to the default handling below.
         */
        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags){
            switch (code) {
            case TRANSACTION_playFile: {
                try{
                	int _arg0;
                	_arg0 = data.readInt();
                    this.playFile(_arg0);
                    return true;
                }catch(DeadObjectException e){
                	break;
                }
            }
            case TRANSACTION_pause: {
                try{
                    this.pause();
                    return true;
                }catch(DeadObjectException e){
                	break;
                }
            }
            case TRANSACTION_unpause: {
                try{
                    this.unpause();
                    return true;
                }catch(DeadObjectException e){
                	break;
                }
            }
            case TRANSACTION_stop: {
                try{
                    this.stop();
                    return true;
                }catch(DeadObjectException e){
                	break;
                }
            }
            }
            // Unknown codes and failed calls go to Binder's own onTransact; if that throws
            // RemoteException, it is logged and false is returned.
            try {
				return super.onTransact(code, data, reply, flags);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
            return false;
        }
        
        
        private static class Proxy implements MDSInterface {
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }
            public IBinder asBinder() {
                return mRemote;
            }

			public void playFile(int track) throws DeadObjectException {
				Parcel _data = Parcel.obtain();
				// No reply parcel is passed, so nothing is read back and no result or exception
				// reaches the caller.
				Parcel _reply = null;
				try {
					// The single int written here is what readInt returns in the
					// TRANSACTION_playFile case.
					_data.writeInt(track);
					try {
						mRemote.transact(Stub.TRANSACTION_playFile, _data, _reply, 0);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} finally {
					// Recycling in finally returns the parcel to the pool even when transact
					// throws.
					_data.recycle();
				}
			}

			public void pause() throws DeadObjectException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = null;
				try {
					try {
						mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} finally {
					_data.recycle();
				}
			}
			public void unpause() throws DeadObjectException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = null;
				try {
					try {
						mRemote.transact(Stub.TRANSACTION_unpause, _data, _reply, 0);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} finally {
					_data.recycle();
				}
			}

			public void stop() throws DeadObjectException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = null;
				try {
					try {
						mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} finally {
					_data.recycle();
				}
			}

        }
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION. Proxy sends them and onTransact
         * switches on them, so both sides of a call must be built with the same values or calls
         * reach the wrong method.
         */
        static final int TRANSACTION_playFile = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unpause = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 3;
    }
}
