/*
 * Provides a list that hands out its elements in an endless rotating order and remembers where it
 * stopped. Insertions and removals shift the stored position so the rotation continues at the same
 * element.
 */
package com.renmeno.superobject.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.stream.Stream;

public class ListUtils {
    /**
     * 검색 순서를 기억하며, 반복 순서도 index 순서대로 Circular-Round Robin List
     */
    public static class RoundRobinList<T> extends ArrayList<T> implements Iterator<T> {

        /** 검색 index */
        private int current = 0;

        /** 기본 생성자 */
        public RoundRobinList() {
            super();
        }

        /** 콜렉션 생성자 */
        public RoundRobinList(Collection<T> c) {
            super(c);
        }

        @Override
        public boolean hasNext() {
            // True whenever the list is non-empty, so a loop driven by hasNext never ends by
            // itself.
            return this.size() > 0;
        }

        @Override
        public T next() {
            // Wraps to index 0 past the end and skips null slots left by add(int, T) padding.
            // Example: with [a, null, b] and current 0, calls return a, then b, then a.
            if (this.size() == 0) return null;
            if (this.current >= this.size()) this.current = 0;
            final T ret = this.get(this.current);
            this.current++;

            if (ret == null) return this.next();
            else return ret;
        }

        /** 기존에 있는지 판별해서 중복 아니면 추가 */
        public boolean add(T element) {
            // A duplicate is not added but still reports true.
            if (this.contains(element))
                return true;
            return super.add(element);
        }

        /** 기존에 있는지 판별해서 중복 아니면 추가 */
        public void add(int index, T element) {
            if (this.contains(element))
                return;

            // Inserting past the end pads with nulls: add(5, x) on a 2-element list stores null at
            // 2, 3 and 4 and x at 5.
            while (this.size() < index)
                super.add(this.size(), null);

            // Keeps current on the same element when inserting before it.
            if (this.current > index) this.current++;
            super.add(index, element);
        }

        public boolean addAll(Collection<? extends T> c) {
            for (T elem : c)
                this.add(elem);
            return true;
        }

        /**
         * Visits every element from index 0, ignoring current.
         */
        public void forEachRemaining(Consumer<? super T> action) {
            for (int index = 0; index < this.size(); index++) {
                action.accept(this.get(index));
            }
        }

        public T remove(int index) {
            if (this.current > index) this.current--;
            return super.remove(index);
        }

        /**
         * Getter Current Index
         *
         */
        public int getCurrent() {
            return this.current;
        }

        /**
         * An element not in the list resets the rotation to the start.
         */
        public void setCurrent(T element) {
            if (this.contains(element))
                this.current = this.indexOf(element);
            else
                this.current = 0;

        }

        public void reset() {
            this.current = 0;
        }

        public <T> T[] toArray(IntFunction<T[]> generator) {
            return super.toArray(generator);
        }

        public Stream<T> stream() {
            return super.stream();
        }

        public Stream<T> parallelStream() {
            return super.parallelStream();
        }

        public void clear() {
            this.current = 0;
            super.clear();
        }
    }
}
