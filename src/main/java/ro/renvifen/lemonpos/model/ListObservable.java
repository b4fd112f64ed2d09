/*
 * Wraps an ArrayList as a List that notifies java.util.Observable observers when it changes. The
 * add, addAll, clear and index-based remove methods and removeFromStartLocation change the list
 * and notify. The two-argument remove lets a caller skip notification and later notify once
 * through forceNotifyObservers. getSelected returns the IncasarePos items whose selected flag is
 * set.
 */
package ro.renvifen.lemonpos.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Observable;

public class ListObservable<E> extends Observable implements List<E>{

    ArrayList<E> lst = new ArrayList<>();

    @Override
    public boolean add(E e) {
        lst.add(e);
        // setChanged must come before notifyObservers, otherwise Observable skips the
        // notification.
        setChanged();
        notifyObservers();
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        lst.addAll(collection);
        setChanged();
        notifyObservers();
        return true;
    }

    @Override
    public void clear() {
        lst.clear();
        setChanged();
        notifyObservers();
    }

    /**
     * Notifies even when nothing changed, for example after a run of remove(i, false) calls or
     * after an element was modified in place.
     */
    public void forceNotifyObservers(){
        setChanged();
        notifyObservers();
    }

    @Override
    public boolean contains(Object o) {
        return false;
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return false;
    }

    @Override
    public E get(int i) {
        return lst.get(i);
    }

    @Override
    public int indexOf(Object o) {
        // Linear scan from index 0 that returns the first index whose stored element equals o, or
        // -1 if none does.
        for(int i = 0; i < lst.size(); i++){
            if(lst.get(i).equals(o))
                return i;
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return lst.size() == 0;
    }

    @Override
    public Iterator<E> iterator() {
        return lst.iterator();
    }

    @Override
    public int lastIndexOf(Object o) {
        return 0;
    }

    @Override
    public ListIterator<E> listIterator() {
        return null;
    }

    @Override
    public ListIterator<E> listIterator(int i) {
        return null;
    }

    @Override
    public boolean remove(Object o) {
        return false;
    }

    @Override
    public E remove(int i) {
        E element = lst.get(i);
        lst.remove(i);
        setChanged();
        notifyObservers();

        return element;
    }

    /**
     * With notify false the removal is silent, and the caller is expected to call
     * forceNotifyObservers once afterwards.
     */
    public E remove(int i, boolean notify) {
        E element = lst.get(i);
        lst.remove(i);

        if(notify){
            setChanged();
            notifyObservers();
        }
        return element;
    }

    /**
     * Truncates the list to its first index items; for example size 5 with index 2 removes
     * positions 2, 3 and 4 and leaves 2. It notifies once, even when nothing was removed.
     */
    public void removeFromStartLocation(int index){
        while(lst.size() > index){
            lst.remove(index);
        }
        setChanged();
        notifyObservers();
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return false;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return false;
    }

    @Override
    public E set(int i, E e) {
        return null;
    }

    @Override
    public int size() {
        return lst.size();
    }

    @Override
    public List<E> subList(int i, int i1) {
        return null;
    }

    @Override
    public Object[] toArray() {
        return null;
    }

    @Override
    public <T> T[] toArray(T[] ts) {
        return null;
    }

    @Override
    public void add(int i, E e) {
        lst.add(i, e);
        setChanged();
        notifyObservers();
    }

    @Override
    public boolean addAll(int i, Collection<? extends E> collection) {
        lst.addAll(i, collection);
        setChanged();
        notifyObservers();
        return true;
    }

    /**
     * Elements that are not IncasarePos are skipped, and the result keeps list order.
     */
    public List<E> getSelected() {
        List<E> selected = new ArrayList<>();
        for (E pos : lst) {
            if (pos instanceof IncasarePos) {
                if (((IncasarePos) pos).selected) {
                    selected.add(pos);
                }
            }
        }
        return selected;
    }
}
