/*
 * Builds values asynchronously as nodes in a dependency graph and reuses them through an
 * ObjectCache keyed by lists of hashes. A node's hashes are its base nodes' hashes plus one
 * combined hash of its dependency nodes' hashes, so equal inputs give equal keys. getObject
 * returns a held object or a running task if there is one, then tries the cache, and otherwise
 * resolves every base and dependency node and hands their results to a Creator. Dependency nodes
 * only supply inputs and are released back to their cache afterwards; base nodes supply objects
 * the creator may take over, and on success they give up their reference. The static factories
 * build such graphs for GL textures and image data, and useNodes runs a block over resolved nodes.
 */
package com.renlenex.effects.cache;

import android.graphics.Point;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.effect.Effect;
import com.renlenex.effects.renderer.GLView;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that can create its object from other nodes, hold it, and hand it back to a shared cache.
 */
public class CacheNode<T> extends Node<T> {

    public static final String SOURCE_NODE = "Source";
    public static final String DESTINATION_NODE = "Destination";

    /**
     * May be null, as in the nodes built by useNodes; getObject then skips the cache lookup, and
     * toString reports no cached object.
     */
    ObjectCache mObjectCache;
    /**
     * Both input lists may be null, and are then treated as empty.
     */
    List<Node<?>> mBaseNodes;
    List<Node<?>> mDependencyNodes;

    Creator<T> mCreator;

    /**
     * Creation task still running, shared so that concurrent getObject calls wait on one creation
     * instead of starting several.
     */
    Task<T> mActiveTask;

    public static <T> CacheNode<T> from(ObjectCache objectCache, List<Node<?>> baseNodes,
                                                    List<Node<?>> dependencyNodes,
                                                    Creator<T> creator) {
        return new CacheNode<>(objectCache, baseNodes, dependencyNodes, creator);
    }

    /**
     * Base nodes for size, texture type and name give a key with exactly those three hashes, and
     * there are no dependencies; the creator ignores its inputs and allocates a blank texture of
     * the requested size.
     */
    public static CacheNode<GLTexture> nodeForGLTexture(final Point size, final ObjectCache cache,
                                                        final String name,
                                                        final GLView.GLExecutor executor) {
        return from(cache, new ArrayList<Node<?>>() {{
            add(Node.nodeFor(size));
            add(Node.nodeFor(GLTexture.class));
            add(Node.nodeFor(Hash.with(name)));
        }}, null, new Node.Creator<GLTexture>() {
            @Override
            public Task<GLTexture> create(List<Object> baseObjects,
                                                                List<Object> dependencyObjects,
                                                                CancellationToken ct) {
                return Task.forResult(new GLTexture(executor, size.x, size.y));
            }
        });
    }

    /**
     * Uses a blank texture of the same size and name as its base and the image data as its
     * dependency, so the key is the blank texture's hashes plus one hash derived from the image
     * node. On success the base node gives up its reference, because its texture is returned as
     * this node's object.
     */
    public static CacheNode<GLTexture> nodeForGLTexture(final ImageData imageData,
                                                        final ObjectCache cache,
                                                        final String name,
                                                        final GLView.GLExecutor executor) {
        return from(cache, new ArrayList<Node<?>>() {{
            add(nodeForGLTexture(new Point(imageData.getWidth(), imageData.getHeight()),
                                                     cache,
                                                     name,
                                                     executor));
        }}, new ArrayList<Node<?>>() {{
            add(Node.nodeFor(imageData));
        }}, new Node.Creator<GLTexture>() {
            @Override
            public Task<GLTexture> create(List<Object> baseObjects,
                                                                List<Object> dependencyObjects,
                                                                CancellationToken ct) {
                // Index 0 matches the single base and the single dependency added above.
                GLTexture texture = (GLTexture) baseObjects.get(0);
                ImageData imageData = (ImageData) dependencyObjects.get(0);

                // Writes the image into the existing texture at the origin rather than allocating
                // a new one.
                texture.updateSubRegion(0, 0, imageData);
                return Task.forResult(texture);
            }
        });
    }

    /**
     * Allocates an empty 4-channel image, backed by RenderScript when the effect enables it for
     * this width and height and by a plain buffer otherwise.
     */
    public static CacheNode<ImageData> nodeForImageData(final EffectsContext context,
                                                        final Effect effect,
                                                        final Point size, final String name,
                                                        final ObjectCache cache) {
        return from(cache, new ArrayList<Node<?>>() {{
            add(Node.nodeFor(size));
            add(Node.nodeFor(ImageData.class));
            add(Node.nodeFor(Hash.with(name)));
        }}, null, new Node.Creator<ImageData>() {
            @Override
            public Task<ImageData> create(List<Object> baseObjects,
                                                                List<Object> dependencyObjects, CancellationToken ct) {
                Task<ImageData> ret;
                if (effect.isRenderScriptEnabled(size.x, size.y)) {
                    ret = Task.forResult(new ImageData(size.x, size.y, 4, Image.DataType.RS,
                                                                 context.getRSEffectFactory()
                                                                        .getRenderScript()));
                } else {
                    ret = Task.forResult(new ImageData(size.x, size.y, 4, Image.DataType.BUF));
                }

                return ret;
            }
        });
    }

    /**
     * Copies data into a blank image of the same size; the dependency is a hash of data, so the
     * cache key follows that hash rather than the data object itself.
     */
    public static CacheNode<ImageData> nodeForImageData(final EffectsContext context,
                                                        final Effect effect,
                                                        final ImageData data, final String name,
                                                        final ObjectCache cache) {
        return from(cache, new ArrayList<Node<?>>() {{
            add(nodeForImageData(context, effect, new Point(data.getWidth(), data.getHeight()),
                                                 name, cache));
        }}, new ArrayList<Node<?>>() {{
            add(Node.nodeFor(Hash.with(data)));
        }}, new Node.Creator<ImageData>() {
            @Override
            public Task<ImageData> create(List<Object> baseObjects,
                                                                List<Object> dependencyObjects, CancellationToken ct) {
                ImageData imageData = (ImageData) baseObjects.get(0);
                imageData.copyFrom(data);
                return Task.forResult(imageData);
            }
        });
    }

    /**
     * Wraps this node as the only dependency of a temporary node, so the block receives this
     * node's object at index 0.
     */
    public <TResult> Task<TResult> useNodeInBlock(final NodeUseBlock<T, TResult> block,
                                               CancellationToken ct) {
        return useNodes(new ArrayList<Node<?>>() {{
            add(CacheNode.this);
        }}, new NodesUseBlock() {
            @Override
            @SuppressWarnings("unchecked")
            public Task useBlock(List list, CancellationToken ct) {
                return block.useBlock((T) list.get(0), ct);
            }
        }, ct);
    }

    /**
     * The temporary node has no cache and no base nodes, so its creator gets the dependency
     * results in node order and forwards them to block. Once the block's task ends, each
     * dependency that is a CacheNode is released back to its own cache.
     */
    @SuppressWarnings("unchecked")
    public static <T, TResult> Task<TResult> useNodes(List<Node<?>> nodes,
                                                   final NodesUseBlock<T, TResult> block,
                                                   CancellationToken ct) {
        return from(null, null, nodes,
                                     new Creator() {
                                         @Override
                                         public Task create(List baseObjects,
                                                                             List dependencyObjects,
                                                                             CancellationToken ct) {
                                             return block.useBlock(dependencyObjects, ct);
                                         }
                                     }).getObject(ct);
    }

    /**
     * Wraps an object that already exists; with no creator, getObject can return it only while it
     * is still held.
     */
    public CacheNode(T object, List<Hash> hashes) {
        super(object, hashes);
    }

    /**
     * Example: base nodes with hashes [a] and [b] plus dependencies with [c] and [d] give [a, b,
     * Hash.with([c, d])]; without dependencies the key is just [a, b]. The object starts null, so
     * the first getObject fetches or creates it.
     */
    public CacheNode(final ObjectCache objectCache, final List<Node<?>> baseNodes,
              final List<Node<?>> dependencyNodes,
              Creator<T> mCreator) {
        // Hashes of all base nodes, followed by one combined hash of all dependency node hashes
        super(null, new ArrayList<Hash>() {{
            List<Hash> dependentHashes = new ArrayList<Hash>();
            if (baseNodes != null) {
                for (Node node : baseNodes) {
                    addAll(node.getHashes());
                }
            }

            if (dependencyNodes != null) {
                for (Node node : dependencyNodes) {
                    dependentHashes.addAll(node.getHashes());
                }
            }
            if (dependentHashes.size() > 0) {
                add(Hash.with(dependentHashes));
            }
        }});

        this.mBaseNodes = baseNodes;
        this.mDependencyNodes = dependencyNodes;
        this.mCreator = mCreator;
        this.mObjectCache = objectCache;
    }

    @SuppressWarnings("unchecked")
    private Task<T> createObject(CancellationToken ct) {
        // Raw lists, because the tasks produce objects of different types.
        final List baseTasks = new ArrayList<>(mBaseNodes != null ? mBaseNodes.size() : 0);
        final List dependencyTasks = new ArrayList<>(
                mDependencyNodes != null ? mDependencyNodes.size() : 0);

        // getObject on each input starts its work; an exception thrown synchronously by any of
        // them becomes a faulted task instead of escaping.
        try {
            if (mDependencyNodes != null) {
                for (Node<?> node : mDependencyNodes) {
                    dependencyTasks.add(node.getObject(ct));
                }
            }

            if (mBaseNodes != null) {
                for (Node<?> node : mBaseNodes) {
                    baseTasks.add(node.getObject(ct));
                }
            }
        } catch (Exception e) {
            return Task.forError(e);
        }

        Task<T> task;
        // Four branches so that the creator receives null, not an empty list, for a side that has
        // no nodes; nodeForGLTexture(size), for example, takes the base-only branch.
        if (baseTasks.isEmpty() && dependencyTasks.isEmpty()) {
            task = mCreator.create(null, null, ct);
        } else if (baseTasks.isEmpty()) {
            task = Task.whenAllResult(dependencyTasks).continueWithTask(new Continuation<List<Object>, Task<T>>() {
                @Override
                public Task<T> then(Task<List<Object>> task) throws Exception {
                    Task<T> ret;
                    // Rethrowing inside continueWithTask turns the input's error into this task's
                    // error, so the creator is not called.
                    if (task.isFaulted()) {
                        throw task.getError();
                    }
                    // Checked after the inputs finish, so a request cancelled meanwhile never
                    // reaches the creator.
                    if (task.isCancelled() || (ct != null && ct.isCancellationRequested())) {
                        ret = Task.cancelled();
                    } else {
                        ret = mCreator.create(null, task.getResult(), ct);
                    }

                    return ret;
                }
            });
        } else if (dependencyTasks.isEmpty()) {
            task = Task.whenAllResult(baseTasks).continueWithTask(new Continuation<List<Object>, Task<T>>() {
                @Override
                public Task<T> then(Task<List<Object>> task) throws Exception {
                    Task<T> ret;
                    if (task.isFaulted()) {
                        throw task.getError();
                    }
                    if (task.isCancelled() || (ct != null && ct.isCancellationRequested())) {
                        ret = Task.cancelled();
                    } else {
                        ret = mCreator.create(task.getResult(), null, ct);
                    }

                    return ret;
                }
            });
        } else {
            // Nested waits keep the two sides apart: results.get(0) holds the base results and
            // results.get(1) the dependency results, each in node order.
            task = Task.whenAllResult(new ArrayList<Task<List<Object>>>() {{
                add(Task.whenAllResult(baseTasks));
                add(Task.whenAllResult(dependencyTasks));
            }}).continueWithTask(new Continuation<List<List<Object>>, Task<T>>() {
                @Override
                public Task<T> then(Task<List<List<Object>>> task)
                        throws Exception {
                    Task<T> ret;
                    if (task.isFaulted()) {
                        throw task.getError();
                    }
                    if (task.isCancelled() || (ct != null && ct.isCancellationRequested())) {
                        ret = Task.cancelled();
                    } else {
                        List<List<Object>> results = task.getResult();
                        ret = mCreator.create(results.get(0), results.get(1), ct);
                    }

                    return ret;
                }
            });
        }

        return task;
    }

    @Override
    public Task<T> getObject(CancellationToken ct) {
        Task<T> task;
        if (ct != null && ct.isCancellationRequested()) {
            task = Task.cancelled();
        } else if (object != null) {
            task = Task.forResult(object);
        } else if (mActiveTask != null) {
            task = mActiveTask;
        } else {
            if (mObjectCache != null) {
                ObjectCache.ObjectMatch<T> match = mObjectCache.getMatch(getHashes());
                if (match != null) {
                    // Taking the match out of the cache makes this node its owner until release
                    // puts it back.
                    object = match.getObject();
                    match.remove();
                    return Task.forResult(object);
                }
            }
            // First continuation settles who owns each object once creation has ended.
            task = createObject(ct).continueWithTask(new Continuation<T, Task<T>>() {
                @Override
                public Task<T> then(Task<T> task) {
                    // Release dependency nodes
                    if (mDependencyNodes != null) {
                        // Runs whatever the outcome, since dependency objects are only read by the
                        // creator.
                        for (Node<?> node : mDependencyNodes) {
                            if (node instanceof CacheNode) {
                                CacheNode<?> node1 = (CacheNode<?>) node;
                                node1.release();
                            }
                        }
                    }

                    // Failed or cancelled path: base nodes are released, and the result is
                    // discarded instead of being kept.
                    if ((ct != null && ct.isCancellationRequested()) || task.isFaulted() || task.isCancelled()) {
                        T obj = task.getResult();
                        // Was it passed to a child to use?
                        boolean notOwner = false;
                        if (mBaseNodes != null) {
                            // Release base nodes
                            for (Node<?> node : mBaseNodes) {
                                if (node instanceof CacheNode) {
                                    CacheNode<?> node1 = (CacheNode<?>) node;
                                    // Compares by identity: when the result is a base node's own
                                    // object, as with a texture filled in place, it belongs to
                                    // that node and is not disposed here.
                                    if (obj != null && node.object == obj) {
                                        notOwner = true;
                                    }
                                    node1.release();
                                }
                            }
                        }
                        // Dispose the object if the token was cancelled and no base node holds it
                        if (task.getResult() != null && mObjectCache != null) {
                            // Disposal happens only when creation itself succeeded but the token
                            // was cancelled afterwards, and only for nodes that have a cache.
                            if (ct != null && ct.isCancellationRequested() && !task.isCancelled() && !task.isFaulted()) {
                                if (!notOwner && obj instanceof Disposable) {
                                    ((Disposable) obj).dispose();
                                }
                            }
                        }

                        // Clearing the running task lets a later getObject try creation again.
                        mActiveTask = null;

                        // A finished object requested under a cancelled token is still reported as
                        // cancelled.
                        if (ct != null && ct.isCancellationRequested()) {
                            task = Task.cancelled();
                        }
                    } else {
                        // Success: this node holds the result, and each base CacheNode drops its
                        // reference without caching it, since the creator may have taken its
                        // object.
                        object = task.getResult();
                        mActiveTask = null;
                        if (mBaseNodes != null) {
                            for (Node<?> node : mBaseNodes) {
                                if (node instanceof CacheNode) {
                                    ((CacheNode<?>) node).getObjectOwnership();
                                }
                            }
                        }
                    }

                    return task;
                }
            }).continueWithTask(new Continuation<T, Task<T>>() {
                @Override
                public Task<T> then(Task<T> task) {
                    return task;
                }
            }, ct);

            // If the chain already finished during this call, the continuation has already stored
            // the object, so there is nothing to share.
            if (!task.isCompleted()) {
                mActiveTask = task;
            }
        }

        return task;
    }

    /**
     * Hands the held object back to the cache under this node's hashes and forgets it, so the next
     * getObject looks it up or creates it again; does nothing when no object is held.
     */
    public void release() {
        if (object != null) {
            mActiveTask = null;
            mObjectCache.add(object, hashes);
            object = null;
        }
    }

    /**
     * Drops the object without caching it, because another node now owns it.
     */
    public void getObjectOwnership() {
        mActiveTask = null;
        object = null;
    }

    @Override
    public String toString() {
        StringBuilder hashesText = new StringBuilder();
        for (Hash hash : hashes) {
            hashesText.append(hash.toString()).append(" ");
        }

        String objectStatus = "None";
        if (object == null && mObjectCache != null) {
            Object cachedObject = mObjectCache.getAnyObject(hashes);
            objectStatus = cachedObject != null ? "Cache(" + cachedObject.toString() + ")" : objectStatus;
        } else {
            objectStatus = object != null ? "Local(" + object.toString() + ")" : "Object(Null)";
        }

        String criteria = "";
        StringBuilder baseNodes = new StringBuilder("\n");
        if (mBaseNodes != null) {
            for (Node<?> node : mBaseNodes) {
                baseNodes.append(node.toString()).append("\n");
            }
        }
        StringBuilder dependentNodes = new StringBuilder("\n");
        if (mDependencyNodes != null) {
            for (Node<?> node : mDependencyNodes) {
                dependentNodes.append(node.toString()).append("\n");
            }
        }
        String baseNodesText = baseNodes.toString();
        String dependentNodesText = dependentNodes.toString();
        // Child descriptions are indented one tab by replacing each newline, so nested nodes show
        // as a tree.
        criteria += "\n\tbaseNodes: " + baseNodesText.replace("\n", "\n\t") + "\n\tdependencyNodes: " + dependentNodesText.replace("\n", "\n\t");

        String description = "CacheNode(" + name + "[" + objectStatus + "] object: " + hashesText.toString()
                + ") {" + criteria + "\n}";
        return description;
    }
}
