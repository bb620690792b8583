/*
 * Pairs a value with the list of Hash keys that ObjectCache matches rows against, and returns the
 * value through a Bolts task. The static nodeFor overloads build a new key list for each supported
 * type, some with an extra class hash.
 */
package com.renlenex.effects.cache;

import android.graphics.Bitmap;
import android.graphics.Point;

import bolts.CancellationToken;
import bolts.Task;

import com.renlenex.effects.parameter.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Node <T> {

  public static interface Creator<T> {
    public Task<T> create(List<Object> configs, List<Object> parts, CancellationToken ct);
  }
  ///////// Fields /////////
  public String name;
  protected List<Hash> hashes;
  protected T object;

  //////// Constructors ////
  protected Node() {}

  public Node(T object, List<Hash> hashes) {
    this.object = object;
    this.hashes = hashes;
  }

  //////// Accessors ////////
  public List<Hash> getHashes() {
    return hashes;
  }

  /**
   * A null token counts as not cancelled; otherwise the task is already finished with the stored
   * value, which may be null.
   */
  public Task<T> getObject(CancellationToken cancellationToken) {
    if (cancellationToken != null && cancellationToken.isCancellationRequested()) {
      return Task.cancelled();
    } else {
      return Task.forResult(object);
    }
  }

  /////////// toString //////////
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // hashes must be set first, as the no-argument constructor leaves it null.
    for (Hash hash : hashes)
      sb.append(hash.toString()).append(" ");
    // Gives text like "Node(class android.graphics.Point[h1 h2 ])", since Class.toString adds the
    // "class " prefix.
    return new StringBuilder("Node(").append(object == null ? "null" : object.getClass()).append("[").append(sb.toString()).append("])").toString();
  }

  //////// Utils //////////
  public static <T> Node<T> nodeFor(final T objectSource, final List<Hash> hashesSource) {
    return new Node<>(objectSource, hashesSource);
  }

  public static Node<Point> nodeFor(final Point value) {
    // Each double-brace call makes a new anonymous ArrayList subclass, so every node gets its own
    // changeable list.
    return nodeFor(value, new ArrayList<Hash>() {{
          add(Hash.with(value));
        }});
  }

  public static Node<ImageData> nodeFor(final ImageData value) {
    return nodeFor(value, new ArrayList<Hash>() {{
          add(Hash.with(value));
          // ObjectCache matches rows holding all query hashes, so a query with only the Bitmap
          // class hash finds both ImageData and Bitmap nodes.
          add(Hash.with(Bitmap.class));
        }});
  }

  public static Node<Bitmap> nodeFor(final Bitmap value) {
    return nodeFor(value, new ArrayList<Hash>() {{
          add(Hash.with(value));
          add(Hash.with(Bitmap.class));

        }});
  }

  public static Node<Map<String, Parameter<?>>> nodeFor(final Map<String, Parameter<?>> value) {
    return nodeFor(value, new ArrayList<Hash>() {{
          add(Hash.with(value));
        }});
  }

  public static Node<Hash> nodeFor(final Hash value) {
    return nodeFor(value, new ArrayList<Hash>() {{
          // The given Hash is used as it is, not wrapped again by Hash.with.
          add(value);
        }});
  }

  /**
   * Keyed by size rather than by instance, so textures of equal size match the same query.
   */
  public static Node<GLTexture> nodeFor(final GLTexture t) {
    return nodeFor(t, new ArrayList<Hash>() {{
          add(Hash.with(t.getSize()));
          add(Hash.with(GLTexture.class));// it's need to get any texture from cache
        }});
  }

  public static Node<Class<?>> nodeFor(final Class<?> c) {
    return nodeFor(c, new ArrayList<Hash>() {{
          add(Hash.with(c));
        }});
  }
}
