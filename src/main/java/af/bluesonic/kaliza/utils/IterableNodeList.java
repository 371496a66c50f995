/*
 * Adapts a DOM NodeList to Iterable so that for-each loops can walk it. Each iterator keeps its
 * own index and reads nodes by position through item and getLength.
 */
package af.bluesonic.kaliza.utils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Lets a for-each loop walk a DOM NodeList.
 */
public class IterableNodeList implements Iterable<Node> {
    private final NodeList nodes;

    public IterableNodeList(NodeList nodes) {
        this.nodes = nodes;
    }

    @Override
    public Iterator<Node> iterator() {
        return new Iterator<Node>() {
            private int index = 0;

            @Override
            public boolean hasNext() {
                return index < nodes.getLength();
            }

            @Override
            public Node next() {
                // Past the last node it throws NoSuchElementException, as the Iterator contract
                // asks, rather than returning null from item.
                if (!hasNext()) throw new NoSuchElementException();
                return nodes.item(index++);
            }
        };
    }
}
