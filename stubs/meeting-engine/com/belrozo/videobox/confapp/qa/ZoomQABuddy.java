/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.confapp.qa;

/** A meeting member as the Q&A component knows it; the JID is "jid<nodeId>". */
public class ZoomQABuddy {
    public final long nodeId;
    public final String name;

    public ZoomQABuddy(long nodeId, String name) {
        this.nodeId = nodeId;
        this.name = name;
    }

    public long getNodeId() { return nodeId; }
    public String getName() { return name; }
    public String getJid() { return "jid" + nodeId; }
}
