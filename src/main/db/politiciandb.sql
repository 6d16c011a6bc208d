-- Schema of assets/politiciandb.db, the database SqlDbHelper copies on first use.
-- The build makes the .db from this file: sqlite3 politiciandb.db < politiciandb.sql
-- Content rows arrive from the web service (getUpdatedMasterData, getMasterData,
-- getlanguagedata); the tables and pages of the dynamic forms are made at run time.
-- Rows from the service carry no read_item: it starts as 'false' and the screens set 'true'.

-- id 1 holds the last sync dates (format yyyy-MM-dd HH:mm:ss.SSS, as the service sends them)
CREATE TABLE sync_date (
	id INTEGER PRIMARY KEY,
	syncdate TEXT,
	dynamic_sync_date TEXT
);
INSERT INTO sync_date (id, syncdate, dynamic_sync_date)
	VALUES (1, '2000-01-01 00:00:00.000', '2000-01-01 00:00:00.000');

-- the category types that MainActivity routes
CREATE TABLE catagory_type_master (
	catagory_type_id INTEGER PRIMARY KEY,
	catagory_type_name TEXT
);
INSERT INTO catagory_type_master (catagory_type_id, catagory_type_name) VALUES
	(1, 'Items'),
	(2, 'Events'),
	(3, 'Opinion Poll'),
	(4, 'Membership'),
	(5, 'Donation'),
	(6, 'Messages');

-- one row per category and language; a tile on the main grid
CREATE TABLE menu_category_master (
	menu_category_id INTEGER,
	menu_category_name TEXT,
	category_type_id INTEGER,
	category_image_url TEXT,
	is_visible_to_public TEXT,
	language_id INTEGER
);

CREATE TABLE menu_type_master (
	menu_type_id INTEGER,
	menu_type_name TEXT,
	language_id INTEGER
);

-- items of category type 1; menu_item_details_id keys their menu_gallery rows
CREATE TABLE menu_item (
	menu_item_id INTEGER,
	menu_category_id INTEGER,
	menu_type_id INTEGER,
	menu_item_details_id INTEGER,
	menu_item_name TEXT,
	content_text TEXT,
	content_type TEXT,
	content_type_id INTEGER,
	item_picture TEXT,
	has_attachment TEXT,
	has_link TEXT,
	has_photo TEXT,
	has_video TEXT,
	has_audio TEXT,
	created_time TEXT,
	is_visible_in_social_network TEXT,
	is_visible_to_public TEXT,
	language_id INTEGER,
	read_item TEXT DEFAULT 'false'
);

-- gallery_type_id: 1 photo, 2 video, 3 document, 4 link, 5 audio
CREATE TABLE menu_gallery (
	menu_item_gallery_id INTEGER,
	menu_item_details_id INTEGER,
	gallery_type_id INTEGER,
	url TEXT,
	document_title TEXT,
	supporting TEXT,
	language_id INTEGER
);

-- events of category type 2; event_type_id is the category's menu_category_id
CREATE TABLE event_item (
	event_id INTEGER,
	event_type_id INTEGER,
	event_name TEXT,
	event_description TEXT,
	event_image_url TEXT,
	venue TEXT,
	start_datetime TEXT,
	end_datetime TEXT,
	latitude TEXT,
	longitude TEXT,
	is_enable_directions TEXT,
	is_visible_to_public TEXT,
	member_id TEXT,
	created_datetime TEXT,
	modified_datetime TEXT,
	language_id INTEGER,
	read_item TEXT DEFAULT 'false'
);

-- polls of category type 3; poll_vote_status is this device's own vote, set after voting
CREATE TABLE menu_opinionpoll (
	poll_question_id INTEGER,
	question TEXT,
	created_time TEXT,
	closed_time TEXT,
	result_yes TEXT,
	result_no TEXT,
	result_cannotsay TEXT,
	ispollactive TEXT,
	is_result_visible_to_public TEXT,
	poll_to_roleid INTEGER,
	poll_vote_status TEXT DEFAULT 'false',
	language_id INTEGER,
	read_item TEXT DEFAULT 'false'
);

-- membership types of category type 4
CREATE TABLE membership_item (
	membership_type_id INTEGER,
	membership_type TEXT,
	membership_content TEXT,
	membership_fee_amount TEXT,
	is_payment_required TEXT,
	membership_image_url TEXT,
	is_visible_to_public TEXT,
	created_datetime TEXT,
	language_id INTEGER,
	read_item TEXT DEFAULT 'false'
);

-- the memberships this device applied for (written by the app)
CREATE TABLE membership_details (
	is_approved TEXT,
	membership_type_id TEXT,
	registration_id TEXT,
	language_id TEXT,
	membership_user_id TEXT,
	membership_type_name TEXT
);

-- donation types of category type 5
CREATE TABLE donation_item (
	donation_type_id INTEGER,
	donation_type TEXT,
	donation_content TEXT,
	donation_image_url TEXT,
	is_visible_to_public TEXT,
	created_datetime TEXT,
	language_id INTEGER,
	read_item TEXT DEFAULT 'false'
);

-- messages of category type 6
CREATE TABLE messages_items (
	message_id INTEGER,
	message_type_id INTEGER,
	message_type TEXT,
	group_id TEXT,
	subject TEXT,
	message TEXT,
	created_datetime TEXT,
	language_id INTEGER,
	read_item TEXT DEFAULT 'false'
);

-- likes and ratings of items (type 1) and events (type 2), refreshed from the service
CREATE TABLE likes_rating (
	menu_category_id INTEGER,
	menu_item_id INTEGER,
	member_id TEXT,
	likes TEXT,
	avg_rating TEXT,
	israted TEXT,
	isliked TEXT,
	category_type_id TEXT
);

-- filled by getMasterData, which inserts the whole list on every run: the keys keep one row each
CREATE TABLE gallery_item_types (
	gallery_type_id INTEGER PRIMARY KEY,
	gallery_type_name TEXT,
	language_id INTEGER
);

CREATE TABLE contenttypes (
	content_type_id INTEGER PRIMARY KEY,
	content_type_name TEXT
);

-- texts of fixed fields per language (field_id 1: the opinion poll tile)
CREATE TABLE language_master_data (
	language_master_id INTEGER,
	field_id TEXT,
	field_text TEXT,
	language_id INTEGER
);

-- the languages offered on LanguageActivity, replaced from getlanguagedata
CREATE TABLE languages (
	lang_id TEXT,
	language_code TEXT,
	language_name TEXT
);

-- one row per saved page of a dynamic form record, until it is synced
CREATE TABLE record_entry (
	page_id TEXT,
	page_name TEXT,
	record_date TEXT,
	is_sync_success TEXT,
	serial_id INTEGER,
	task_id TEXT
);
