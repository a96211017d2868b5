package com.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Group info, subject, member actions and leaving. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoTest {
	final Application app = RuntimeEnvironment.getApplication();
	String room;
	XMPPConnection eve;
	MultiUserChat eveRoom;

	/**
	 * The app user (own number = getMyMobile) owns the room "Crew" with member Eve, stored as the
	 * create path stores them; opens GroupInfo from the group chat's "Info".
	 */
	Activity openInfo(String me, String member, boolean owner) throws Exception {
		GroupCreateTest.start(app, me);
		String mine = new AllMethods(app).getMyMobile();
		room = "groupsinfo" + System.currentTimeMillis() + "@conference.chat.example";
		GroupCreateTest.partyRoom(TymeApp.connection, room).changeSubject("hi");
		eve = GroupCreateTest.party(member);
		eveRoom = new MultiUserChat(eve, room);
		eveRoom.join(eve.getUser());
		GroupCreateTest.contact(app, "Crew", room, "3");
		GroupCreateTest.contact(app, "Eve", member, "1");
		AppointmentsHelper db = new AppointmentsHelper(app);
		db.open();
		db.processGroupAction(room, owner ? mine : member, "1", "new");
		db.processGroupAction(room, owner ? member : mine, "0", "new");
		GroupCreateTest.post("SAVEGROUP:" + mine + ":KEY:K:IMEI:1:GROUPID:" + room + ":GROUPNAME:Crew:OWNER:" + mine
				+ ":PARTICIPANTS:" + member + ":DATE:2024/01/01:STATUSMSG:hi:PROFILE:NoImage:");
		Activity chat = AppHost.open(new Intent(app, Chat.class).putExtra("name", "Crew").putExtra("number", room)
				.putExtra("image", "NoImage").putExtra("status", "hi"));
		shadowOf(chat).clickMenuItem(R.id.information);
		return AppHost.open(shadowOf(chat).getNextStartedActivity());
	}

	@After
	public void hangUp() {
		if (eve != null) eve.disconnect();
	}

	static String row(Activity info, int position) {
		ListView list = (ListView) info.findViewById(R.id.memberlist);
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(position).findViewById(R.id.name)).getText().toString();
	}

	/** Taps the member row and returns the member dialog. */
	static Dialog memberDialog(Activity info, int position) {
		ListView list = (ListView) info.findViewById(R.id.memberlist);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, position);
		return ShadowDialog.getLatestDialog();
	}

	String role() {
		return eveRoom.getOccupant(room + "/" + eve.getUser()).getRole();
	}

	@Test
	public void infoFromTheGroupChatShowsTheGroupAndItsMembers() throws Exception {
		Activity info = openInfo("5021", "5022", true);
		assertTrue(info instanceof GroupInfo);
		assertEquals("Crew", ((TextView) info.findViewById(R.id.groupname)).getText().toString());
		assertEquals(1, ((ListView) info.findViewById(R.id.memberlist)).getCount());
		assertEquals("Eve", row(info, 0));
		// Eve is online: her presence icon turns green once the list is laid out (scrolled) again.
		ListView list = (ListView) info.findViewById(R.id.memberlist);
		Hosts.waitFor(() -> {
			list.requestLayout();
			shadowOf(list).populateItems();
			android.widget.ImageView icon = (android.widget.ImageView) list.getChildAt(0).findViewById(R.id.presenceIcon);
			return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.bat_width_green;
		});
	}

	@Test
	public void subjectSavedFromTheStatusDialogReachesTheRoom() throws Exception {
		GroupInfo info = (GroupInfo) openInfo("5023", "5024", true);
		info.findViewById(R.id.groupstatus).performClick();
		assertTrue(info.dialog.isShowing());
		((EditText) info.dialog.findViewById(R.id.newStatus)).setText("new plans");
		info.dialog.findViewById(R.id.updateStatus).performClick();
		assertTrue(!info.dialog.isShowing());
		assertEquals("new plans", ((TextView) info.findViewById(R.id.groupstatus)).getText().toString());
		assertEquals(1, GroupCreateTest.count(app, "contacts", "number=? AND status='new plans'", room));
		Hosts.waitFor(() -> "new plans".equals(eveRoom.getSubject()));
	}

	// the owner mutes a member, then unmutes him.
	@Test
	public void ownerMutesAndUnmutesAMember() throws Exception {
		Activity info = openInfo("5025", "5026", true);
		Dialog dialog = memberDialog(info, 0);
		TextView mute = (TextView) dialog.findViewById(R.id.muteContact);
		assertEquals("Mute contact", mute.getText().toString());
		mute.performClick();
		Hosts.waitFor(() -> "visitor".equals(role()));
		Activity again = AppHost.open(shadowOf(info).getNextStartedActivity());
		assertEquals("Eve (Visitor)", row(again, 0));
		TextView unmute = (TextView) memberDialog(again, 0).findViewById(R.id.muteContact);
		assertEquals("Unmute contact", unmute.getText().toString());
		unmute.performClick();
		Hosts.waitFor(() -> "participant".equals(role()));
		assertEquals("Eve", row(AppHost.open(shadowOf(again).getNextStartedActivity()), 0));
	}

	// the owner removes a member: the server and the room drop him, and so does the list.
	@Test
	public void ownerRemovesAMember() throws Exception {
		Activity info = openInfo("5027", "5028", true);
		memberDialog(info, 0).findViewById(R.id.removeParticipant).performClick();
		Hosts.waitFor(() -> ((ListView) info.findViewById(R.id.memberlist)).getCount() == 0);
		assertEquals(0, GroupCreateTest.count(app, "groupdata", "groupid=? AND participant='5028'", room));
		// Kicked: his own occupant entry is gone.
		Hosts.waitFor(() -> eveRoom.getOccupant(room + "/" + eve.getUser()) == null);
	}

	// the owner leaves: the room is destroyed and the group is gone from the phone.
	@Test
	public void ownerLeavingDestroysTheGroup() throws Exception {
		Activity info = openInfo("5029", "5030", true);
		AppHost.tap(info, "Leave the group");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Group Crew will be destroyed when you leave", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		dialog.findViewById(R.id.leaveGroupRemoveContact).performClick();
		Hosts.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
		assertEquals(TymeContactListView.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, GroupCreateTest.count(app, "contacts", "number=?", room));
		assertEquals(0, GroupCreateTest.count(app, "groupdata", "groupid=?", room));
		Hosts.waitFor(() -> {
			try {
				MultiUserChat.getRoomInfo(eve, room);
				return false;
			} catch (XMPPException gone) {
				return true;
			}
		});
	}

	// the owner's member dialog hands the admin rights over (GroupChangeUser, CHANGEADMIN); GroupInfo reopens.
	@Test
	public void ownerHandsTheAdminRightsToAMember() throws Exception {
		Activity info = openInfo("5031", "5032", true);
		String mine = new AllMethods(app).getMyMobile();
		memberDialog(info, 0).findViewById(R.id.changeAdmin).performClick();
		Hosts.waitFor(info::isFinishing);
		assertEquals("Eve (Admin)", row(AppHost.open(shadowOf(info).getNextStartedActivity()), 0));
		assertEquals(1, GroupCreateTest.count(app, "groupdata", "groupid=? AND participant=? AND owner='0'", room, mine));
		Hosts.waitFor(() -> "owner".equals(eveRoom.getOccupant(room + "/" + eve.getUser()).getAffiliation()));
	}

	// For a plain member, the member dialog offers a chat but no mute or remove; leaving only
	// leaves the room.
	@Test
	public void memberCannotMuteOrRemoveAndLeavingLeavesTheRoom() throws Exception {
		Activity info = openInfo("5033", "5034", false);
		Dialog member = memberDialog(info, 0);
		assertEquals(android.view.View.GONE, member.findViewById(R.id.muteContact).getVisibility());
		assertEquals(android.view.View.GONE, member.findViewById(R.id.removeParticipant).getVisibility());
		assertEquals(android.view.View.GONE, member.findViewById(R.id.changeAdmin).getVisibility());
		member.findViewById(R.id.cont).performClick();
		assertEquals("5034", shadowOf(info).getNextStartedActivity().getStringExtra("number"));
		String me = room + "/" + TymeApp.connection.getUser();
		Hosts.waitFor(() -> eveRoom.getOccupant(me) != null);
		AppHost.tap(info, "Leave the group");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to leave the group Crew?", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		dialog.findViewById(R.id.leaveGroupRemoveContact).performClick();
		Hosts.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
		assertEquals(0, GroupCreateTest.count(app, "contacts", "number=?", room));
		Hosts.waitFor(() -> eveRoom.getOccupant(me) == null);
		MultiUserChat.getRoomInfo(eve, room);
	}
}
