/*
 * Holds Rx subscriptions in a lazily created CompositeDisposable. clear disposes it, and the next
 * add builds a fresh one, because adding to a disposed composite would dispose the new
 * subscription immediately.
 */
package com.app.tgtg.util;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableManager {

    private CompositeDisposable disposables;

    public void add(Disposable disposable){
        getComposite().add(disposable);
    }

    public void clear(){
        getComposite().dispose();
    }

    private CompositeDisposable getComposite(){
        if(this.disposables == null || this.disposables.isDisposed()){
            this.disposables = new CompositeDisposable();
        }
        return this.disposables;
    }
}
