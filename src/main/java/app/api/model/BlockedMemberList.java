/*
 * Response wrapper that turns the "blockMembers" JSON array into MemberSummary objects after
 * BaseResponse parses the common body fields; copy rebuilds the list from clones.
 */
package app.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BlockedMemberList extends BaseResponse {

    public ArrayList blockMembers = new ArrayList();

    public BlockedMemberList(JSONObject json) {
        super(json);
        // With no such array the list stays empty; elements that are not objects are skipped, so
        // the constructor adds only MemberSummary instances.
        JSONArray blockMemberArray = json.optJSONArray("blockMembers");
        if (blockMemberArray != null) {
            for (int i = 0; i < blockMemberArray.length(); i++) {
                final JSONObject memberObj = blockMemberArray.optJSONObject(i);
                if (memberObj != null) {
                    blockMembers.add(new MemberSummary(memberObj));
                }
            }
        }
    }

    @Override
    public final BlockedMemberList copy() {
        // Each summary is cloned into a new list so the copy and the original share no element
        // objects.
        BlockedMemberList blockedMemberList = (BlockedMemberList) super.copy();
        blockedMemberList.blockMembers = new ArrayList();
        for (final MemberSummary item : (ArrayList<MemberSummary>) blockMembers) {
            blockedMemberList.blockMembers.add(item != null ? item.clone() : null);
        }
        return blockedMemberList;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
