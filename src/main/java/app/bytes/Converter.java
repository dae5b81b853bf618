package app.bytes;

import u7.l_2;

/**
 * Converter that can convert data from one type to another.
 *
 * @param <I> input (converted from) type
 * @param <O> output (converted to) type
 */
public interface Converter<I, O> {
    /**
     * Converts data to a new type.
     *
     * @param data original data
     * @param options options to use during conversion
     * @return converted data
     */
    O convert(I data, l_2 options) ;
}
